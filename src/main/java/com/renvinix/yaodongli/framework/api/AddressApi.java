/*
 * Fetches shipping addresses from the server and turns the JSON replies into ShippingAddress
 * objects. getEntries requests a URL built from the session's endpoint and passes the reply to
 * parseAddresses. getMeta requests a fixed path under ApiEndpoints.baseUrl and parses a single
 * address. Both get the HttpClient service from ServiceFactory and call prepare before requesting,
 * and both print failures instead of throwing them.
 */
package com.renvinix.yaodongli.framework.api;

import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.framework.entity.ShippingAddress;
import com.renvinix.yaodongli.framework.contract.Directory;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.JsonUtil;
import com.raldalia.net.url.QueryParams;
import com.raldalia.net.url.UrlBuilder;
import com.raldalia.net.resource.ResourceEntry;
import com.raldalia.core.http.HttpClient;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddressApi implements Directory {
    /**
     * Supplies the host and path that buildRequestUrl puts into the list URL.
     */
    ResourceEntry session;

    public AddressApi(ResourceEntry s){
        session = s;
    }

    /**
     * Returns an empty list when the URI is malformed or the request throws an IOException, and
     * null when the client returns no data. On a JSONException the list still holds any addresses
     * parsed before the failure, because parseAddresses adds to this same list object.
     */
    @Override
    public ArrayList getEntries(){
        ArrayList addresses;
        HttpClient client;
        URI uri;
        JSONObject data;

        client = (HttpClient) ServiceFactory.getInstance().getService(HttpClient.class);
        client.prepare();

        addresses = new ArrayList();
        try {
            uri = new URI(buildRequestUrl());
            data = client.get(uri);
            addresses = parseAddresses(data, addresses);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return addresses;
    }

    @Override
    public ShippingAddress getMeta() {
        ShippingAddress meta;
        HttpClient client;
        URI uri;
        JSONObject data;

        client = (HttpClient) ServiceFactory.getInstance().getService(HttpClient.class);
        meta = null;
        client.prepare();

        try {
            uri = new URI(getAddressUrl());
            data = client.get(uri);

            // An address is parsed only when status is "ok" and an id is present, since a missing
            // id reads as -1. Any other reply leaves meta null.
            if(data != null && "ok".equals(JsonUtil.optString(data, "status", "")) &&
                    JsonUtil.optInt(data, "id", -1) != -1) {
                meta = ShippingAddress.parse(data);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        return meta;
    }

    /**
     * Adds one ShippingAddress per element of the "addresses" array to the given list and returns
     * that list, or returns null for a null reply. getJSONArray throws JSONException when the key
     * is missing.
     */
    private ArrayList parseAddresses(JSONObject data, ArrayList addresses)
            throws JSONException {
        JSONArray jsonArray;
        int length;

        if(data != null) {
            jsonArray = data.getJSONArray("addresses");
            if(jsonArray != null && jsonArray.length() > 0) {
                length = jsonArray.length();
                for(int i = 0; i < length; i++){
                    addresses.add(ShippingAddress.parse(jsonArray.getJSONObject(i)));
                }
            }
        } else {
            addresses = null;
        }
        return addresses;
    }

    private String getAddressUrl(){
        return ApiEndpoints.baseUrl + ApiEndpoints.availableAddressPath;
    }

    private String buildRequestUrl() {
        QueryParams params = new QueryParams();
        // The params object is left empty, so the URL carries only the session endpoint's host and
        // path.
        UrlBuilder urlBuilder = new UrlBuilder(session.getEndpoint().getHost(), session.getEndpoint().getPath(), params);
        return urlBuilder.build().toString();
    }
}
