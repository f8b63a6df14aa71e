/*
 * Posts a map of feedback parameters to the configured feedbacks endpoint through the HttpClient
 * obtained from ServiceFactory, and parses the reply as JSON.
 */
package com.renvinix.yaodongli.framework.api;

import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.framework.contract.Observer;
import com.raldalia.core.http.HttpClient;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.parser.JsonResponseParser;
import com.raldalia.net.resource.ResourceEntry;

import org.json.JSONObject;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Map;

/**
 * Keeps the resource entry it was given and posts feedback to the feedbacks URL.
 */
public class FeedbackHolder implements Observer {
    private ResourceEntry service;

    public FeedbackHolder(ResourceEntry service) {
        this.service = service;
    }

    @Override
    public JSONObject submitFeedback(Map params) {
        // Stays null when the URI is malformed or the post throws IOException, so callers get null
        // rather than an exception.
        JSONObject jo = null;
        HttpClient httpClient = (HttpClient) ServiceFactory.getInstance().getService(HttpClient.class);
        // The client is prepared before each post, as in the other clients in this package.
        httpClient.prepare();
        try {
            jo = httpClient.post(new URI(ApiEndpoints.feedbacksUrl), params, new JsonResponseParser());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return jo;
    }
}
