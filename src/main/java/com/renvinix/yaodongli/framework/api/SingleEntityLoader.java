/*
 * Loads one FreightInfo through BaseRequest. getStore casts the result of the inherited request
 * method, called with the stored requester. The parse override forwards reply JSON to parseEntity,
 * which builds the object with FreightInfo.fromJson and can be overridden to change the parsing.
 */
package com.renvinix.yaodongli.framework.api;

import com.renvinix.yaodongli.app.task.BaseRequest;
import com.renvinix.yaodongli.framework.contract.ContextSource;
import com.renvinix.yaodongli.framework.entity.FreightInfo;
import com.raldalia.net.resource.ResourceEntry;

import org.json.JSONObject;

public class SingleEntityLoader extends BaseRequest implements ContextSource {

    ResourceEntry requester;

    @Override
    protected Object parse(JSONObject data) {
        return parseEntity(data);
    }

    public SingleEntityLoader(ResourceEntry requester) {
        this.requester = requester;
    }

    protected FreightInfo parseEntity(JSONObject data) {
        return FreightInfo.fromJson(data);
    }

    @Override
    public FreightInfo getStore() {
        return (FreightInfo) this.request(this.requester);
    }
}
