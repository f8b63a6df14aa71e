/*
 * Requests update information by passing the resource entry and three named parameters to the
 * inherited request method. parse, overridden here, maps a JSON reply to an UpdateInfo through
 * parseEntity.
 */
package com.renvinix.yaodongli.framework.api;

import android.util.Pair;

import com.renvinix.yaodongli.app.task.BaseRequest;
import com.renvinix.yaodongli.framework.contract.QueryFactory;
import com.renvinix.yaodongli.framework.entity.UpdateInfo;
import com.raldalia.net.resource.ResourceEntry;

import org.json.JSONObject;

public class VersionClient extends BaseRequest implements QueryFactory{
    ResourceEntry service;

    public VersionClient(ResourceEntry service){
        this.service = service;
    }

    @Override
    public UpdateInfo build(String version,String platform,String url) {
        // The platform argument is sent under the key "system" and url under "location", and the
        // result of request is cast to UpdateInfo.
        return (UpdateInfo) request(service,new Pair<>("version",version),new Pair<>("system",platform),new Pair<>("location",url));
    }

    @Override
    protected Object parse(JSONObject json) {
        return parseEntity(json);
    }

    protected UpdateInfo parseEntity(JSONObject json) {
        return UpdateInfo.fromJson(json);
    }
}
