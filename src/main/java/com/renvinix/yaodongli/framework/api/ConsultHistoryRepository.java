/*
 * Fetches the medicine consult history as a list of ConsultHistoryGroup objects, or a single
 * history entry as raw JSON. Both methods get the HttpClient service from ServiceFactory and call
 * prepare on it before sending a request to the address from consultHistoryUrl. The single-entry
 * call appends "/" and the id to that address. Errors are printed and swallowed, so callers see a
 * failure only as a null or shorter result.
 */
package com.renvinix.yaodongli.framework.api;

import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.framework.contract.ListProvider;
import com.renvinix.yaodongli.framework.entity.ConsultHistoryGroup;
import com.raldalia.core.http.HttpClient;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.JsonUtil;
import com.raldalia.net.resource.ResourceEntry;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConsultHistoryRepository implements ListProvider {
    ResourceEntry client;

    public ConsultHistoryRepository(ResourceEntry client) {
        this.client = client;
    }

    @Override
    public ArrayList getAll() {
        HttpClient user = (HttpClient) ServiceFactory.getInstance().getService(HttpClient.class);
        ArrayList<ConsultHistoryGroup> groups = new ArrayList<ConsultHistoryGroup>();
        user.prepare();

        try {
            JSONObject json = user.get(new URI(consultHistoryUrl()));
            if (json != null) {
                if ("ok".equals(JsonUtil.optString(json, "status", null))) {
                    JSONArray groupsJson = JsonUtil.optJSONArray(json, "medicineConsultHistoryGroups", null);
                    if (groupsJson != null && groupsJson.length() > 0) {
                        for (int i = 0, c = groupsJson.length(); i < c; i++) {
                            // A bad element is printed and skipped instead of ending the loop, so
                            // the list can hold fewer groups than the array has elements.
                            try {
                                JSONObject item = groupsJson.getJSONObject(i);
                                groups.add(ConsultHistoryGroup.fromJson(item));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        groups = null;
                    }
                }
            } else {
                groups = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        return groups;
    }

    @Override
    public JSONObject getById(int id) {
        HttpClient user = (HttpClient) ServiceFactory.getInstance().getService(HttpClient.class);
        JSONObject result = null;
        user.prepare();

        try {
            result = user.fetch(consultHistoryUrl() + "/" + id);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private String consultHistoryUrl() {
        return ApiEndpoints.baseUrl + ApiEndpoints.medicineConsultHistoriesPath;
    }
}
