/*
 * Posts a comment, serialized to JSON text under the parameter "comment", and returns the parsed
 * JSON reply. IO and URI errors are printed and produce null.
 */
package com.renvinix.yaodongli.framework.api;

import com.renvinix.yaodongli.framework.contract.JsonTransformer;
import com.raldalia.core.http.HttpClient;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.parser.JsonResponseParser;
import com.raldalia.net.url.QueryParams;
import com.raldalia.net.resource.ResourceEntry;
import com.raldalia.net.url.UrlBuilder;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CommentApi implements JsonTransformer {
    ResourceEntry client;

    public CommentApi(ResourceEntry client) {
        this.client = client;
    }

    @Override
    public JSONObject transform(JSONObject commentJson) {
        // The client is looked up per call, and prepare() runs before the try, so only the URI
        // build and the post are guarded.
        HttpClient httpClient = ServiceFactory.getInstance().getService(HttpClient.class);
        httpClient.prepare();
        JSONObject json = null;
        try {
            // A null commentJson throws NullPointerException here, which the two catch clauses do
            // not handle.
            String commentString = commentJson.toString();
            Map<String, String> params = new HashMap<>();
            params.put("comment", commentString);
            // The map overload of post is used, unlike the callers in this package that build a
            // UrlEncodedFormEntity themselves.
            json = httpClient.post(new URI(commentUrl()), params, new JsonResponseParser());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        // Null means the URI was malformed or the post failed with an IOException.
        return json;
    }

    /**
     * Builds the URL from the configured host and path, with a QueryParams passed to UrlBuilder.
     * The URL depends on the ResourceEntry, not on ApiEndpoints.
     */
    public String commentUrl() {
        // The empty QueryParams adds no query string. Host and path are read from the entry on
        // every call rather than stored, so each request uses the endpoint the entry holds at that
        // moment.
        UrlBuilder ub = new UrlBuilder(client.getEndpoint().getHost(), client.getEndpoint().getPath(), new QueryParams());
        URI uri = ub.build();
        return uri.toString();
    }
}
