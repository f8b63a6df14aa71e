/*
 * Loads the region list from ApiEndpoints.regionsUrl and turns each object in its "regions" array
 * into a ConsultSummary, without checking any status field in the response. The ResourceEntry
 * passed to the constructor is stored, but getItems does not read it.
 */
package com.renvinix.yaodongli.framework.api;

import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.framework.entity.ConsultSummary;
import com.renvinix.yaodongli.framework.contract.ItemList;
import com.raldalia.net.resource.ResourceEntry;
import com.raldalia.core.http.HttpClient;
import com.raldalia.core.service.ServiceFactory;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegionServiceImpl implements ItemList {

    ResourceEntry client;
    public RegionServiceImpl(ResourceEntry client) {
            this.client = client;
        }
    /**
     * Fields map as "label" to content, "name" to summary, "id" to rank and "imageUrl" to title.
     * The strict getString and getInt throw on a missing or mistyped value, and getJSONArray
     * throws on a missing "regions"; the result is then the items added so far. A null response
     * gives null.
     */
    @Override
    public ArrayList getItems() {
        HttpClient mHttpClient = (HttpClient) ServiceFactory.getInstance().getService(
                HttpClient.class);
        ArrayList<ConsultSummary> consultList = new ArrayList<>();
        mHttpClient.prepare();
        try {
            URI uri = new URI(getRegionsUrl());
            JSONObject jsonObject = mHttpClient.get(uri);
            if (jsonObject != null) {
                JSONArray jsonArray = jsonObject.getJSONArray("regions");
                if (jsonArray.length() > 0) {
                    ConsultSummary item;
                    JSONObject field;
                    int length = jsonArray.length();
                    for (int i = 0; i < length; i++) {
                        field = jsonArray.getJSONObject(i);
                        item = new ConsultSummary();
                        item.setContent(field.getString("label"));
                        item.setSummary(field.getString("name"));
                        item.setRank(field.getInt("id"));
                        item.setTitle(field.getString("imageUrl"));
                        consultList.add(item);
                    }
                }
            }else{
                consultList=null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return consultList;
    }
    public String getRegionsUrl() {
        return ApiEndpoints.regionsUrl;
    }
}
