package com.renvinix.yaodongli.framework.api;

import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.framework.contract.Token;
import com.raldalia.core.http.HttpClient;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.parser.JsonResponseParser;
import com.raldalia.net.resource.ResourceEntry;

import org.json.JSONObject;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * Keeps the resource entry it was given and posts a community request to the address proposal
 * URL; the request must already be encoded for a query string.
 */
public class RequestHolder implements Token {
    private ResourceEntry client;

    public RequestHolder(ResourceEntry entry) {
        this.client = entry;
    }

    @Override
    public JSONObject submitRequest(String request) {
        JSONObject jo = null;
        HttpClient httpClient = (HttpClient) ServiceFactory.getInstance().getService(HttpClient.class);
        httpClient.prepare();
        try {
            jo = httpClient.postJson(new URI(ApiEndpoints.baseUrl + ApiEndpoints.addressProposalPath + "?community=" + request), new JsonResponseParser());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return jo;
    }
}
