/*
 * Turns a JSON reply into a PharmacyList through its override of BaseRequest's parse. It keeps the
 * given ResourceEntry and declares no request method of its own.
 */
package com.renvinix.yaodongli.framework.api;

import com.renvinix.yaodongli.app.task.BaseRequest;
import com.renvinix.yaodongli.framework.contract.EventTag;
import com.renvinix.yaodongli.framework.entity.PharmacyList;
import com.raldalia.net.resource.ResourceEntry;

import org.json.JSONObject;

public class ProductListRepository extends BaseRequest implements EventTag {
    private ResourceEntry client;

    @Override
    protected Object parse(JSONObject json) {
        return parseItem(json);
    }

    public ProductListRepository(ResourceEntry client) {
        this.client = client;
    }

    protected PharmacyList parseItem(JSONObject result) {
        return PharmacyList.fromJson(result);
    }
}
