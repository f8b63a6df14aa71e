/*
 * Fetches coupon details with a GET and returns the JSON reply. When a reply arrives, its JSON
 * text is first written to local storage under the coupon screen's key. Request or URI failures
 * are printed and give null.
 */
package com.renvinix.yaodongli.framework.api;

import com.renvinix.yaodongli.app.activity.CouponActivity;
import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.framework.contract.StatusSource;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.storage.StreamReader;
import com.raldalia.core.http.HttpClient;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONObject;

public class CouponCacheClient implements StatusSource {

    @Override
    public JSONObject getStatus() {
        HttpClient httpClient = (HttpClient) ServiceFactory.getInstance().getService(HttpClient.class);
        httpClient.prepare();
        JSONObject jo = null;
        try {
            jo = httpClient.get(new URI(buildCouponCacheUrl()));

            // The cache is written only for a non-null reply, so a failed request leaves whatever
            // was stored before untouched.
            if (jo != null) {
                String content = jo.toString();
                // Cache the raw response under the coupon screen's key
                StreamReader.write(CouponActivity.inviteFriend, content);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        return jo;
    }

    private String buildCouponCacheUrl() {
        // Built from the base URL followed by the coupon details path.
        return ApiEndpoints.baseUrl + ApiEndpoints.virusCouponDetailsPath;
    }

}
