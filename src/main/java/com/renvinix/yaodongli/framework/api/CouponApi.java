/*
 * Fetches coupon data with GET requests. getSummary reads a fixed coupon URL and, when a reply
 * arrives, stores its JSON text through StreamReader under Coupon.shareCouponKey. getDetail
 * appends a coupon id to a second URL and returns the reply without storing it. Both return null
 * on IO or URI errors.
 */
package com.renvinix.yaodongli.framework.api;

import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.framework.contract.DetailSource;
import com.renvinix.yaodongli.framework.entity.Coupon;
import com.raldalia.core.http.HttpClient;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.storage.StreamReader;
import com.raldalia.net.resource.ResourceEntry;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONObject;

public class CouponApi implements DetailSource {

    private ResourceEntry client;

    public CouponApi(ResourceEntry client) {
        this.client = client;
    }

    @Override
    public JSONObject getSummary() {
        HttpClient httpClient = ServiceFactory.getInstance().getService(HttpClient.class);
        // prepare() runs outside the try, so anything it throws reaches the caller.
        httpClient.prepare();
        JSONObject result = null;
        try {
            result = httpClient.get(new URI(couponUrl()));
            // Only a non-null reply is written, so a failed or empty fetch does not overwrite the
            // value already stored under the key.
            if(result != null){
                // The reply is stored as its compact JSON text, not as an object, so a reader of
                // this key has to parse it back.
                StreamReader.write(Coupon.shareCouponKey,result.toString());
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return result;
    }

    private String couponUrl() {
        // The base URL and path are joined by concatenation alone, so the separator has to come
        // from one of the two constants.
        return ApiEndpoints.baseUrl + ApiEndpoints.virusCouponAnchorInfoUrl;
    }

    private String couponByIdUrl() {
        return ApiEndpoints.baseUrl + ApiEndpoints.medicineAnchorInfoUrl;
    }

    @Override
    public JSONObject getDetail(int couponId) {
        HttpClient httpClient = ServiceFactory.getInstance().getService(HttpClient.class);
        httpClient.prepare();
        JSONObject result = null;
        try {
            // The id is appended with no separator: id 7 gives medicineAnchorInfoUrl followed by
            // "7", so that constant must end where an id can follow.
            result = httpClient.get(new URI(couponByIdUrl() + couponId));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // Nothing is cached on this path; the reply or null goes straight back to the caller.
        return result;
    }
}
