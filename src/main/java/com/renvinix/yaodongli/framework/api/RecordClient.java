/*
 * Fetches one record as JSON from a URL built from the resource entry's endpoint host and path,
 * followed by the record id.
 */
package com.renvinix.yaodongli.framework.api;

import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.framework.contract.ObjectSource;
import com.raldalia.core.http.HttpClient;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.net.resource.ResourceEntry;

import org.json.JSONObject;

public class RecordClient implements ObjectSource {
    ResourceEntry service;

    public RecordClient(ResourceEntry service) {
        this.service = service;
    }

    public String getUrl() {
        // The scheme constant comes first, and a slash joins host and path. fetch appends the id
        // straight after the path's last character, so id 7 follows the path with no separator.
        return ApiEndpoints.scheme + service.getEndpoint().getHost() + "/" + service.getEndpoint().getPath();
    }

    @Override
    public JSONObject fetch(int objId) {
        HttpClient tool = (HttpClient) ServiceFactory.getInstance().getService(HttpClient.class);
        tool.prepare();
        return tool.fetch(getUrl() +objId);
    }
}
