package com.renvinix.yaodongli.framework.api;

import com.renvinix.yaodongli.framework.contract.JsonFilter;
import com.raldalia.base.http.HttpTool;
import com.raldalia.base.service.ServiceFactory;
import com.raldalia.base.util.net.JsonResponseHandler;
import com.raldalia.base.util.net.StringHasher;
import com.raldalia.remote.config.ResourceEntry;
import com.raldalia.remote.url.UrlBuilder;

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

/**
 * Posts the given JSON object as a single "user" form field and hands back the server's JSON
 * reply, or null.
 */
public class UserUploader implements JsonFilter {
    ResourceEntry service;

    public UserUploader(ResourceEntry service) {
        this.service = service;
    }

    @Override
    public JSONObject filter(JSONObject jsonObject) {
        // A null input is passed through as null, with no request made.
        if(jsonObject == null) return  null;
        try {
            HttpTool tool = (HttpTool) ServiceFactory.getInstance().getService(HttpTool.class);
            String user = jsonObject.toString();
            Map<String,String> params = new HashMap<>();
            params.put("user",user);
            List<BasicNameValuePair> nvps = new ArrayList<>();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                nvps.add(new BasicNameValuePair(entry.getKey(),entry.getValue()));
            }
            // The shared HttpTool is prepared before every request.
            tool.prepare();
            try {
                // Both an I/O failure and a malformed URL end in a null result rather than an
                // exception.
                JSONObject result = tool.post((new URI(getUrl())),
                        new UrlEncodedFormEntity(nvps, "UTF-8"),new JsonResponseHandler());
                return result;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The URL is built from the server host and port of the resource entry.
     */
    public String getUrl(){
        UrlBuilder result = new UrlBuilder(service.getServer().getHost(),service.getServer().getPort(),new StringHasher());
        URI url = result.build();
        return url.toString();
    }
}
