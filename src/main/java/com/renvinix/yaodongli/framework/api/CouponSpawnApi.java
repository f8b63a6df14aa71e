/*
 * Loads records with GET requests. loadByName appends a name and a spawn_coupon flag to one URL,
 * and loadById appends a numeric id to another. Both URLs are taken from ApiEndpoints as they
 * stand, without the base URL prefix that the other classes here add. Errors are printed and give
 * null.
 */
package com.renvinix.yaodongli.framework.api;

import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.framework.contract.DetailLoader;
import com.raldalia.core.http.HttpClient;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.net.resource.ResourceEntry;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONObject;

public class CouponSpawnApi implements DetailLoader {
    ResourceEntry client;

    public CouponSpawnApi(ResourceEntry client) {
        this.client = client;
    }

    @Override
    public JSONObject loadByName(String name, boolean needSpawn) {
        HttpClient httpClient = ServiceFactory.getInstance().getService(HttpClient.class);
        try {
            // Here prepare() sits inside the try, but only IOException and URISyntaxException are
            // caught, so other exceptions from it still reach the caller.
            httpClient.prepare();
            // The name is appended unencoded and followed by "&spawn_coupon=", which only forms a
            // valid query if orderAnchorInfoUrl already ends inside one. For example, "abc" with
            // true gives the URL plus "abc&spawn_coupon=true". A name containing a space makes new
            // URI throw, and the method returns null.
            JSONObject json = httpClient.get(new URI(spawnUrl() + name + "&spawn_coupon=" + needSpawn));
            return json;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public JSONObject loadById(int orderId) {
        HttpClient httpClient = ServiceFactory.getInstance().getService(HttpClient.class);
        httpClient.prepare();
        JSONObject result = null;
        try {
            // The id is concatenated directly: orderId 15 gives essayAnchorInfoUrl followed by
            // "15".
            result = httpClient.get(new URI(couponUrl() + orderId));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return result;
    }

    private String couponUrl() {
        // No baseUrl prefix is added, so this constant is used as the whole URL.
        return ApiEndpoints.essayAnchorInfoUrl;
    }

    private String spawnUrl() {
        return ApiEndpoints.orderAnchorInfoUrl;
    }
}
