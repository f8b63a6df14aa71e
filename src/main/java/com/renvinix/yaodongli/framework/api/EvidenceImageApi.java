/*
 * Uploads evidence images for one order. The JSON array text goes as the single form field
 * "evidence_images" in a URL-encoded UTF-8 body, posted to the orders URL with the order id
 * appended. The parsed JSON reply is returned, or null when the URI or the request fails.
 */
package com.renvinix.yaodongli.framework.api;

import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.framework.contract.BatchProcessor;
import com.raldalia.core.http.HttpClient;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.parser.JsonResponseParser;
import com.raldalia.net.resource.ResourceEntry;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONObject;

public class EvidenceImageApi implements BatchProcessor {

    ResourceEntry client;

    public EvidenceImageApi(ResourceEntry client) {
        this.client = client;
    }

    /**
     * 上传药品图片
     */
    @Override
    public JSONObject process(int orderId, JSONArray images) {
        HttpClient httpClient = ServiceFactory.getInstance().getService(HttpClient.class);

        // Converted before prepare(), so a null array throws NullPointerException before any HTTP
        // work begins. A JSONArray's toString gives compact text such as ["a.jpg","b.jpg"].
        String imagestring = images.toString();
        httpClient.prepare();
        JSONObject json = null;
        List<NameValuePair> pairs = new ArrayList();
        // The whole array travels as one form value, so the server receives a single field no
        // matter how many images there are.
        pairs.add(new BasicNameValuePair("evidence_images", imagestring));
        try {
            // The order id is appended directly to ordersUrl, so that URL must end where
            // an id can follow.
            json = httpClient.post(new URI(evidenceUrl() + orderId), new UrlEncodedFormEntity(pairs, HTTP.UTF_8), new JsonResponseParser());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // Null covers both a malformed URI and an IOException; the caller cannot tell them apart.
        return json;
    }

    private String evidenceUrl() {
        // ordersUrl is used without the base URL prefix, so it holds the full address the id is
        // added to.
        return ApiEndpoints.ordersUrl;
    }
}
