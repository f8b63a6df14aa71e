/*
 * Sends an evaluation for one order. The JSON is serialized into a single form field named "order"
 * and posted URL-encoded to an orders URL built from the order id, and the reply is parsed as
 * JSON.
 */
package com.renvinix.yaodongli.framework.api;

import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.framework.contract.ResponseHandler;
import com.raldalia.core.http.HttpClient;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.parser.JsonResponseParser;
import com.raldalia.net.resource.ResourceEntry;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class OrderClient implements ResponseHandler {
    private ResourceEntry service;

    public OrderClient(ResourceEntry service) {
        this.service = service;
    }

    @Override
    public JSONObject handle(int id, JSONObject evaluation) {
        HttpClient tool = (HttpClient) ServiceFactory.getInstance().getService(HttpClient.class);
        // evaluation must not be null, because toString is called on it before any network step.
        String Evaluation = evaluation.toString();
        Map<String,String> params = new HashMap<>();
        params.put("order",Evaluation);
        // The one-entry map is copied into name-value pairs because UrlEncodedFormEntity takes a
        // list of pairs.
        List<BasicNameValuePair> nvps = new ArrayList<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            nvps.add(new BasicNameValuePair(entry.getKey(),entry.getValue()));
        }
        JSONObject jsonObject = null;
        tool.prepare();
        try {
            // For id 12 the URI is ordersUrl, then "12", then evaluateSuffix, with nothing
            // inserted between them.
            jsonObject = tool.post((new URI(getBaseUrl()+id+ ApiEndpoints.evaluateSuffix)),
                    new UrlEncodedFormEntity(nvps, "UTF-8"),new JsonResponseParser());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // Null when the URI is malformed or the post throws IOException.
        return  jsonObject;
    }


    private String getBaseUrl(){
        return ApiEndpoints.ordersUrl;
    }
}
