/*
 * Looks up a coupon by token. It posts the token as a URL-encoded form field to the coupons
 * address and parses the reply as JSON. Each call makes one request, after getting the HttpClient
 * service from ServiceFactory and calling prepare on it.
 */
package com.renvinix.yaodongli.framework.api;

import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.framework.contract.JsonLookup;
import com.raldalia.core.http.HttpClient;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.parser.JsonResponseParser;
import com.raldalia.net.resource.ResourceEntry;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CouponRepository implements JsonLookup {
    ResourceEntry client;

    public CouponRepository(ResourceEntry client) {
        this.client = client;
    }

    @Override
    public JSONObject lookup(String token) {
        HttpClient client = (HttpClient) ServiceFactory.getInstance().getService(HttpClient.class);
        JSONObject result = null;
        client.prepare();
        try {
            List formData = new LinkedList();
            formData.add(new BasicNameValuePair("coupon_token", token));
            result = client.post(new URI(couponUrl()), new UrlEncodedFormEntity(formData), new JsonResponseParser());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return result;
    }

    private String couponUrl() {
        return ApiEndpoints.couponsUrl;
    }
}
