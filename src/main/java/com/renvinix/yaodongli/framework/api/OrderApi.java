/*
 * Client for the order endpoints under ApiEndpoints.baseUrl plus orderPath: paged order lists, the
 * event history of one order, cancelling, ordering again and the confirmation guide messages. Each
 * public method gets the HttpClient service from ServiceFactory, calls prepare and sends one GET
 * or POST. It then maps the JSON reply to a SearchResult, PromptInfo list or ShareInfo, or returns
 * the raw JSONObject. Errors are printed and swallowed, so callers see failure only as a null or
 * partly filled return value.
 */
package com.renvinix.yaodongli.framework.api;

import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.framework.entity.OrderStatusItem;
import com.renvinix.yaodongli.framework.entity.PromptInfo;
import com.renvinix.yaodongli.framework.entity.SearchResult;
import com.renvinix.yaodongli.framework.entity.ShareInfo;
import com.renvinix.yaodongli.framework.contract.Inventory;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.JsonUtil;
import com.raldalia.net.resource.ResourceEntry;
import com.raldalia.core.http.HttpClient;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderApi implements Inventory {
    ResourceEntry session;

    public OrderApi(ResourceEntry s) {
        session = s;
    }

    /**
     * Picks the list URL from from and type. from == -1 requests the bare base URL whatever the
     * type. Otherwise type 110 appends pagingOffsetQuery and the offset, 111 and 112 ask for
     * delivering or evaluating orders at that offset, and any other type sends no request and
     * returns null. For example, from = 20 and type = 111 requests base +
     * "/get_orders_by_state?state=delivering&offset=20".
     */
    @Override
    public SearchResult findSlot(int from, int type) {
        JSONObject data;
        ArrayList orders;
        JSONArray jsonArray;
        SearchResult result;
        HttpClient client;
        client = (HttpClient)ServiceFactory.getInstance().getService(HttpClient.class);
        client.prepare();
        result = new SearchResult();

        try {
            if(from != -1){
                if(type == 110) {
                    data = client.get(new URI(getBaseUrl() + ApiEndpoints.pagingOffsetQuery + from));
                } else if(type == 111) {
                    data = client.get(new URI(getBaseUrl() + "/get_orders_by_state?state=delivering&offset=" + from));
                } else if(type == 112) {
                    data =client.get(new URI(getBaseUrl() + "/get_orders_by_state?state=evaluating&offset=" + from));
                } else {
                    data = null;
                }
            }else{
               data = client.get(new URI(getBaseUrl()));
            }

            if(data != null) {
                result.setHasMore(JsonUtil.optBoolean(data, "hasMore", false));
                // The reply's "offset" value is stored as the total. Items are set to null when
                // the orders array is missing or empty.
                result.setTotal(JsonUtil.optInt(data, "offset", 0));
                jsonArray = JsonUtil.optJSONArray(data, "orders", (JSONArray) null);
                orders = new ArrayList();
                if(jsonArray != null && jsonArray.length() > 0) {
                    int length = jsonArray.length();
                    for(int i=0; i<length; i++){
                        orders.add(OrderStatusItem.fromJson(jsonArray.getJSONObject(i)));
                    }
                } else {
                    orders = null;
                }
                result.setItems(orders);
            }else {
                result = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Loads the event history of order id from base/id plus orderEventsSuffix. Returns null when
     * there is no reply or the events array is missing or empty, and an empty list when status is
     * not "ok". On a JSONException it returns the events collected before the failure.
     */
    @Override
    public ArrayList listSlots(int id) {
        URI uri;
        ArrayList events;
        PromptInfo info;
        JSONArray jsonArray;
        JSONObject data;
        JSONObject json;
        String key;
        HttpClient client;
        String specifiedDeliveryTime;

        client = (HttpClient) ServiceFactory.getInstance().getService(HttpClient.class);
        client.prepare();
        events = new ArrayList();

        try {
            uri = new URI(getBaseUrl() + "/" + id + ApiEndpoints.orderEventsSuffix);
            data = client.get(uri);
            if(data != null){
                key = JsonUtil.optString(data, "status", (String)null);
                if("ok".equals(key)){
                    specifiedDeliveryTime = JsonUtil.optString(data, "specifiedDeliveryTime", (String)null);
                    jsonArray = JsonUtil.optJSONArray(data, "orderEvents", (JSONArray) null);
                    if(jsonArray != null && jsonArray.length() > 0) {
                        int length = jsonArray.length();
                        for(int i=0; i<length; i++){
                            json = jsonArray.getJSONObject(i);
                            info = new PromptInfo();

                            // Only index 0 carries the specified delivery time as its hint; every
                            // later event gets "0".
                            if(i == 0) {
                                info.setHint(""+specifiedDeliveryTime);
                            } else {
                                info.setHint("0");
                            }

                            String state = JsonUtil.optString(json, "toState", (String)null);

                            // Events whose toState is absent or the literal text "null" are
                            // skipped, but their index still counts. So if the first event is
                            // skipped, no kept event carries the delivery time.
                            if(state != null && !state.equals("null")){
                                info.setTitle(state);
                                // getString throws JSONException when createdAt, content or title
                                // is missing, which ends the loop through the catch below.
                                info.setContent(json.getString("createdAt"));
                                info.setConfirmText(json.getString("content"));
                                info.setCancelText(json.getString("title"));

                                events.add(info);
                            }
                        }
                    } else {
                        events = null;
                    }
                }
            }else{
                events = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return events;
    }

    /**
     * POSTs to base/id plus cancelSuffix and returns the raw reply, or null on any exception.
     */
    @Override
    public JSONObject getSlotJson(int id) {
        URI uri;
        JSONObject result;
        HttpClient client;
        client = (HttpClient) ServiceFactory.getInstance().getService(HttpClient.class);
        client.prepare();

        try {
            uri = new URI(getBaseUrl() + "/" + id + ApiEndpoints.cancelSuffix);
            result = client.post(uri);
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    /**
     * GETs base/id plus orderAgainSuffix and returns the raw reply, or null on any exception.
     */
    @Override
    public JSONObject getSlotInfo(int id) {
        JSONObject jsonObject;
        HttpClient client;
        URI uri;

        client = (HttpClient) ServiceFactory.getInstance().getService(HttpClient.class);
        client.prepare();

        try {
            uri = new URI(getBaseUrl() + "/" + id + ApiEndpoints.orderAgainSuffix);
            jsonObject = client.get(uri);
        } catch (Exception e) {
            e.printStackTrace();
            jsonObject = null;
        }

        return jsonObject;
    }

    /**
     * Returns the guide messages parsed into a ShareInfo. Returns null unless the reply has status
     * "ok" and a "messages" object.
     */
    @Override
    public ShareInfo getLayout() {
        URI uri;
        HttpClient client;
        JSONObject data;
        JSONObject messages;
        ShareInfo shareInfo = null;
        client = (HttpClient) ServiceFactory.getInstance().getService(HttpClient.class);
        client.prepare();

        try {
            uri = new URI(getMessagesUrl());
            data = client.get(uri);
            if(data != null && "ok".equals(JsonUtil.optString(data, "status", (String) null))){
                messages = JsonUtil.optJSONObject(data, "messages", (JSONObject) null);
                if(messages != null){
                    shareInfo = ShareInfo.fromJson(messages);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        return shareInfo;
    }

    private String getBaseUrl() {
        return ApiEndpoints.baseUrl + ApiEndpoints.orderPath;
    }

    private String getMessagesUrl(){
        return ApiEndpoints.baseUrl + ApiEndpoints.orderConfirmGuidePath;
    }
}
