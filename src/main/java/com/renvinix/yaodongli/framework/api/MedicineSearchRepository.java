/*
 * Requests one page of medicines in a category through BaseRequest.request and turns the JSON
 * reply into a MedicinePage through the parse override. The query carries the category, sort
 * field, sort order and offset as string pairs under the keys category_id, sort_by, sort_order and
 * offset.
 */
package com.renvinix.yaodongli.framework.api;

import android.util.Pair;

import com.renvinix.yaodongli.app.task.BaseRequest;
import com.renvinix.yaodongli.framework.contract.RecordFactory;
import com.renvinix.yaodongli.framework.entity.MedicinePage;
import com.raldalia.net.resource.ResourceEntry;

import org.json.JSONObject;

public class MedicineSearchRepository extends BaseRequest implements RecordFactory {
    private ResourceEntry client;

    @Override
    protected Object parse(JSONObject json) {
        return parseSearchResult(json);
    }

    public MedicineSearchRepository(ResourceEntry client) {
        this.client = client;
    }

    @Override
    public MedicinePage create(String rootCategoryId, String orderBy, String orderType, int offset) {
        return (MedicinePage) request(client, new Pair<String, String>("category_id", rootCategoryId),
                new Pair<String, String>("sort_by", orderBy),
                new Pair<String, String>("sort_order", orderType),
                new Pair<String, String>("offset", String.valueOf(offset)));
    }

    protected MedicinePage parseSearchResult(JSONObject result) {
        return MedicinePage.fromJson(result);
    }
}
