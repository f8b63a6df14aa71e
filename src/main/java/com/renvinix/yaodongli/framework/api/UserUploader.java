/*
 * Uploads a user JSON object as the single form field "user" to a URL formed from the resource
 * entry's endpoint, and returns the server's JSON reply. The post goes through the HttpClient from
 * ServiceFactory with a JsonResponseParser. The URL is built by UrlBuilder from the endpoint host
 * and path, with no query parameters added.
 */
package com.renvinix.yaodongli.framework.api;

import com.renvinix.yaodongli.framework.contract.JsonFilter;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class UserUploader implements JsonFilter {
    ResourceEntry service;

    public UserUploader(ResourceEntry service) {
        this.service = service;
    }

    @Override
    public JSONObject filter(JSONObject jsonObject) {
        // A null input returns null without touching the network.
        if(jsonObject == null) return  null;
        try {
            HttpClient tool = (HttpClient) ServiceFactory.getInstance().getService(HttpClient.class);
            String user = jsonObject.toString();
            Map<String,String> params = new HashMap<>();
            params.put("user",user);
            List<BasicNameValuePair> nvps = new ArrayList<>();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                nvps.add(new BasicNameValuePair(entry.getKey(),entry.getValue()));
            }
            // The shared HttpClient is prepared before every request.
            tool.prepare();
            try {
                // new URI runs inside the outer try, so a URISyntaxException is caught by the
                // outer handler while an IOException is caught by the inner one. Both cases end by
                // returning null.
                JSONObject result = tool.post((new URI(getUrl())),
                        new UrlEncodedFormEntity(nvps, "UTF-8"),new JsonResponseParser());
                return result;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getUrl(){
        UrlBuilder result = new UrlBuilder(service.getEndpoint().getHost(),service.getEndpoint().getPath(),new QueryParams());
        URI url = result.build();
        return url.toString();
    }
}
