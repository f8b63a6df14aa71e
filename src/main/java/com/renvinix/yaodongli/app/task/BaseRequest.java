/*
 * Template for a GET request whose JSON reply is turned into a result by a subclass. request
 * obtains the shared HttpClient from ServiceFactory and builds the URL from the resource entry's
 * host and path plus the given pairs. It fetches a JSONObject and passes it to the subclass's
 * parse. buildRequest is protected so subclasses can reuse the same URL construction.
 */
package com.renvinix.yaodongli.app.task;

import android.util.Pair;

import com.raldalia.net.url.QueryParams;
import com.raldalia.net.url.UrlBuilder;
import com.raldalia.net.resource.ResourceEntry;
import com.raldalia.core.http.HttpClient;
import com.raldalia.core.service.ServiceFactory;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONObject;

public abstract class BaseRequest {
    /**
     * Gets null when the fetch failed, so implementations decide what a failed request returns.
     */
    protected abstract Object parse(JSONObject json);

    /**
     * Network and URI errors are only printed; parse then receives null and must handle
     * it.
     */
    public Object request(ResourceEntry entry, Pair... params) {
        HttpClient client = ServiceFactory.getInstance().getService(HttpClient.class);
        JSONObject json = null;

        try {
            // prepare is called on the shared client before every get.
            client.prepare();
            json = client.get(new URI(buildUrl(entry, params)));
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        return parse(json);
    }

    protected UrlBuilder buildRequest(ResourceEntry entry, Pair... params) {
        UrlBuilder builder = new UrlBuilder(entry.getEndpoint().getHost(),
                entry.getEndpoint().getPath(),
                new QueryParams());

        // Pairs are added in argument order, and both first and second must be Strings or the cast
        // throws ClassCastException.
        for (Pair param : params) {
            builder.addParam((String) param.first, (String) param.second);
        }

        return builder;
    }

    private String buildUrl(ResourceEntry entry, Pair... params) {
        UrlBuilder builder = buildRequest(entry, params);
        return builder.build().toString();
    }
}
