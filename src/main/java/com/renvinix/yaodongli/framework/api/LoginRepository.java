/*
 * Sends a login request and returns the parsed JSON reply. The request is a URL-encoded form
 * posted to an address built from the host and path of the ResourceEntry given to the constructor.
 * Which server and path are called depends entirely on that entry, so each instance is tied to its
 * own endpoint.
 */
package com.renvinix.yaodongli.framework.api;

import com.renvinix.yaodongli.framework.contract.RequestSender;
import com.raldalia.core.http.HttpClient;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.net.url.QueryParams;
import com.raldalia.core.util.parser.JsonResponseParser;
import com.raldalia.core.util.parser.ResponseParser;
import com.raldalia.net.resource.ResourceEntry;
import com.raldalia.net.url.UrlBuilder;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginRepository implements RequestSender {
    ResourceEntry client;

    public LoginRepository(ResourceEntry client) {
        this.client = client;
    }

    @Override
    public JSONObject send(String username, String password) {
        JSONObject result = null;
        HttpClient distributor = (HttpClient) ServiceFactory.getInstance().getService(HttpClient.class);
        try {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            JSONObject param = new JSONObject();
            try {
                param.put("phone", username);
                param.put("password", password);
                params.add(new BasicNameValuePair("phone", username));
                HttpEntity entity = new UrlEncodedFormEntity(params);
                ResponseParser handler = new JsonResponseParser();
                result = distributor.post(new URI(loginUrl()), entity, handler);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Builds the address from the endpoint's host and path and passes an empty QueryParams, so
     * this method adds no query parameters of its own.
     */
    public String loginUrl() {
        return new UrlBuilder(client.getEndpoint().getHost(), client.getEndpoint().getPath(),
                new QueryParams()).build().toString();
    }
}
