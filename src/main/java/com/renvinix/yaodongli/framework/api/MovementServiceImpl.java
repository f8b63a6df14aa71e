/*
 * Downloads the activity list from the all-activities endpoint and turns each entry of its
 * "activities" array into a Movement. getResults makes the request with the shared HttpClient from
 * ServiceFactory and passes the response to parseMovements, which fills the caller's list in
 * place. The ResourceEntry given to the constructor is stored, but neither method reads it.
 */
package com.renvinix.yaodongli.framework.api;

import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.framework.entity.Movement;
import com.renvinix.yaodongli.framework.contract.ResultList;
import com.raldalia.net.resource.ResourceEntry;
import com.raldalia.core.http.HttpClient;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.JsonUtil;
import com.raldalia.core.util.file.PathHelper;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovementServiceImpl implements ResultList {
public MovementServiceImpl(ResourceEntry client) {
        this.client = client;
    }
    ResourceEntry client;
    /**
     * This value is computed once, when the class is initialized, from ServiceFactory's context,
     * so ServiceFactory must already hold its context before this class is first used.
     */
    public static final String projectKey = PathHelper.getFilePath(ServiceFactory.getInstance().getContext(),
            "project");
    /**
     * Returns null when no response arrived, including when the URI or the request failed. A
     * missing "activities" key or an empty array gives an empty list, and a JSONException during
     * parsing leaves the entries added so far.
     */
    @Override
    public ArrayList getResults() {
        JSONObject jsonObject = null;
        // This local client shadows the ResourceEntry field of the same name.
        HttpClient client = (HttpClient) ServiceFactory.getInstance().getService(HttpClient.class);
        client.prepare();
        ArrayList<Movement> movementList = new ArrayList<>();
        try {
            URI uri = new URI(getMovementsUrl());
            jsonObject = client.get(uri);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            try {
                parseMovements(jsonObject, movementList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            movementList = null;
        }
        return movementList;
    }
    private void parseMovements(JSONObject jsonObject, ArrayList<Movement> movementList) throws JSONException {

        JSONArray allActivities = jsonObject.getJSONArray("activities");
        if (allActivities.length() > 0) {
            JSONObject activity;
            Movement mMovement;
            int length = allActivities.length();
            for (int i = 0; i < length; i++) {
                mMovement = new Movement();
                activity = allActivities.getJSONObject(i);
                int id = JsonUtil.optInt(activity, "id", -1);
                String type = JsonUtil.optString(activity, "image", null);
                String image = JsonUtil.optString(activity, "name", null);
                String url = JsonUtil.optString(activity, "type", null);
                String name = JsonUtil.optString(activity, "url", null);
                int duration = JsonUtil.optInt(activity, "essayId", -1);
                // Keys map to setters as follows, whatever the local names suggest: "id" to type,
                // "image" to imageUrl, "name" to name, "type" to description, "url" to videoUrl
                // and "essayId" to duration. A missing key becomes -1 or null.
                mMovement.setType(id);
                mMovement.setImageUrl(type);
                mMovement.setName(image);
                mMovement.setDescription(url);
                mMovement.setVideoUrl(name);
                mMovement.setDuration(duration);
                movementList.add(mMovement);
            }
        }
    }


    private String getMovementsUrl() {
        return ApiEndpoints.baseUrl + ApiEndpoints.allActivitiesPath;
    }
}
