/*
 * Sends a user JSON object with a token to a URL built from the resource entry, as a PUT with a
 * URL-encoded UTF-8 form, and returns the parsed reply. A null object returns null before any
 * client lookup, and IO or URI errors also produce null.
 */
package com.renvinix.yaodongli.framework.api;

import com.renvinix.yaodongli.framework.contract.JsonEnricher;
import com.raldalia.core.http.HttpClient;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.parser.JsonResponseParser;
import com.raldalia.net.url.QueryParams;
import com.raldalia.net.resource.ResourceEntry;
import com.raldalia.net.url.UrlBuilder;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class VirusCouponApi implements JsonEnricher {
    ResourceEntry client;

    public VirusCouponApi(ResourceEntry client) {
        this.client = client;
    }

    @Override
    public JSONObject enrich(JSONObject couponJson, String token) {
        // Returning here keeps toString from throwing on null input and skips the request
        // entirely.
        if (couponJson == null) {
            return null;
        }
        String couponString = couponJson.toString();
        HttpClient httpClient = ServiceFactory.getInstance().getService(HttpClient.class);
        List<NameValuePair> pairs = new ArrayList();
        // The body carries two fields: the token as given, and the user object as compact JSON
        // text.
        pairs.add(new BasicNameValuePair("virus_coupon_token", token));
        pairs.add(new BasicNameValuePair("user", couponString));
        JSONObject json;
        try {
            // Sent as PUT with a form body. Unlike the other calls here, prepare() is not called
            // before it.
            json = httpClient.put(new URI(virusCouponUrl()), new UrlEncodedFormEntity(pairs, HTTP.UTF_8), new JsonResponseParser());
            // The reply is returned as soon as the PUT succeeds; the trailing null is reached only
            // through the catch clauses.
            return json;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String virusCouponUrl() {
        // The empty QueryParams adds no query string, and the host and path are read from the
        // entry anew on each call.
        UrlBuilder ub = new UrlBuilder(client.getEndpoint().getHost(), client.getEndpoint().getPath(), new QueryParams());

        URI uri = ub.build();

        return uri.toString();
    }
}
