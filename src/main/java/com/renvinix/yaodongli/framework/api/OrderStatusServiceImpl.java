/*
 * Fetches one order's status by appending the job id straight to ApiEndpoints.ordersUrl, so job 42
 * requests ordersUrl followed by "42". When building the URI or the request fails, the exception
 * is printed and OrderStatusItem.fromJson still receives null. The ResourceEntry passed to the
 * constructor is kept in a private field that getStatus does not read.
 */
package com.renvinix.yaodongli.framework.api;

import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.framework.entity.OrderStatusItem;
import com.renvinix.yaodongli.framework.contract.OrderStatusSource;
import com.raldalia.net.resource.ResourceEntry;
import com.raldalia.core.http.HttpClient;
import com.raldalia.core.service.ServiceFactory;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.json.JSONObject;

public class OrderStatusServiceImpl implements OrderStatusSource {

    private ResourceEntry client;
    public OrderStatusServiceImpl(ResourceEntry client) {
        this.client = client;
    }
    @Override
    public OrderStatusItem getStatus(int jobId) {

        JSONObject jsonObject = null;
        HttpClient httpClient = (HttpClient) ServiceFactory.getInstance().getService(HttpClient.class);
        httpClient.prepare();

        try {
            URI uri = new URI(getStatusUrl()+jobId);
            jsonObject = httpClient.get(uri);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return OrderStatusItem.fromJson(jsonObject);
    }
    private String getStatusUrl() {
            return ApiEndpoints.ordersUrl;
    }

}
