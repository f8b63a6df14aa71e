/*
 * Submits orders and reads order-related lookup data over HTTP. The two post methods send the
 * order JSON as a form field and add coupon fields only for accepted values. buildFullPayload also
 * sends evidence images and an address, and posts to a URL built from the stored ResourceEntry's
 * host and path; buildPayload posts to the checkout path from ApiEndpoints. listOrders reads
 * "good" or "bad" evaluation tags and getOrder reads a title and a content text, both by GET
 * through the shared HttpClient from ServiceFactory.
 */
package com.renvinix.yaodongli.framework.api;

import android.util.Pair;

import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.framework.entity.EvaluationDetail;
import com.renvinix.yaodongli.framework.entity.KeyValue;
import com.renvinix.yaodongli.framework.contract.OrderBuilder;
import com.raldalia.net.url.UrlBuilder;
import com.raldalia.net.url.QueryParams;
import com.raldalia.net.resource.ResourceEntry;
import com.raldalia.core.http.HttpClient;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.JsonUtil;
import com.raldalia.core.util.parser.JsonResponseParser;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONObject;

public class OrderServiceImpl implements OrderBuilder {

    ResourceEntry client;

    public OrderServiceImpl(ResourceEntry client) {
        this.client = client;
    }

    /**
     * Returns the parsed response, or null when order is null or anything in the try throws,
     * including a null evidenceImages. For couponId 5, couponType "other" and addressId 0, the
     * form holds order, evidence_images and coupon_id "5". coupon_type needs "normal" or "virus",
     * coupon_id is left out for -1, and address_id is left out for 0.
     */
    @Override
    public JSONObject buildFullPayload(JSONObject order, int couponId,
                                       JSONArray evidenceImages, String couponType, int addressId) {
        JSONObject mJsonObject = null;
        if (order != null) {
            try {
                HttpClient client = (HttpClient) ServiceFactory.getInstance().getService(HttpClient.class);
                client.prepare();

                String evidenceImagesString = evidenceImages.toString();
                String orderJson = order.toString();

                List<NameValuePair> nvps = new ArrayList<>();
                nvps.add(new BasicNameValuePair("order", orderJson));
                nvps.add(new BasicNameValuePair("evidence_images", evidenceImagesString));

                if (couponType != null
                        && (couponType.equals("normal") || couponType.equals("virus"))) {
                    nvps.add(new BasicNameValuePair("coupon_type", couponType));
                }

                if (couponId != -1) {
                    nvps.add(new BasicNameValuePair("coupon_id", couponId + ""));
                }

                if (addressId != 0) {
                    nvps.add(new BasicNameValuePair("address_id", addressId + ""));
                }

                URI uri = new URI(getBaseUrl());
                mJsonObject = client.post(uri, new UrlEncodedFormEntity(nvps, HTTP.UTF_8), new JsonResponseParser());
            } catch (Exception e) {
                mJsonObject = null;
            }
        }

        return mJsonObject;
    }
    /**
     * order must not be null, because its toString runs before the try block. The coupon fields
     * follow the same rules as in buildFullPayload. Only IOException and URISyntaxException are
     * caught, and either leaves json null.
     */
    @Override
    public JSONObject buildPayload(JSONObject order, int couponId, String couponType) {
        JSONObject json=null;
        HttpClient client = (HttpClient) ServiceFactory.getInstance().getService(
                HttpClient.class);
        client.prepare();

        String orderJson = order.toString();
        List<NameValuePair> nvps = new ArrayList<>();
        nvps.add(new BasicNameValuePair("order", orderJson));

        if (couponType != null
                && (couponType.equals("normal") || couponType
                .equals("virus"))) {
            nvps.add(new BasicNameValuePair("coupon_type", couponType));
        }

        if (couponId != -1) {
            nvps.add(new BasicNameValuePair("coupon_id", couponId + ""));
        }
        try {
            URI uri = new URI(getSubmitUrl());
            json = client.post(uri, new UrlEncodedFormEntity(nvps, HTTP.UTF_8), new JsonResponseParser());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return  json;
    }
    /**
     * green picks the "good" tag array, otherwise "bad", and each entry becomes an
     * EvaluationDetail. Returns null when the response is null, and an empty list when the status
     * is not "ok" or the chosen array is absent or empty. If an exception interrupts the loop, the
     * entries parsed so far are returned.
     */
    @Override
    public ArrayList listOrders(boolean green) {
        HttpClient client = (HttpClient) ServiceFactory.getInstance().getService(HttpClient.class);
        ArrayList mList= new ArrayList<>();
        try {
            client.prepare();
            URI uri = new URI(getEvaluationTagsUrl());
            JSONObject jsonObject = client.get(uri);
            if (jsonObject != null) {
                String status = JsonUtil.optString(jsonObject, "status", null);
                if ("ok".equals(status)) {
                    JSONObject tableFlower = JsonUtil.optJSONObject(jsonObject, "evaluationTags", null);
                    if (tableFlower != null && tableFlower.length() > 0) {
                        if (green) {
                            JSONArray arrayList = JsonUtil.optJSONArray(tableFlower, "good", null);
                            if (arrayList != null && arrayList.length() > 0) {
                                int length = arrayList.length();
                                for (int i = 0; i < length; i++) {
                                    JSONObject jsonEvaluationTag = (JSONObject) arrayList.get(i);
                                    EvaluationDetail detail = EvaluationDetail.parse(jsonEvaluationTag);
                                    mList.add(detail);
                                }
                            }
                        } else {
                            JSONArray arrayList = JsonUtil.optJSONArray(tableFlower, "bad", null);
                            if (arrayList != null && arrayList.length() > 0) {
                                int length = arrayList.length();
                                for (int i = 0; i < length; i++) {
                                    JSONObject jsonEvaluationTag = (JSONObject) arrayList.get(i);
                                    EvaluationDetail detail = EvaluationDetail.parse(jsonEvaluationTag);
                                    mList.add(detail);
                                }
                            }
                        }
                    }
                }
            } else {
                mList = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mList;
    }
    /**
     * Never returns null. With status "ok", key and value take "title" and "content" from "texts";
     * if "texts" is absent both become "", and a key missing inside it gives null. With no
     * response or another status, the KeyValue comes back with neither setter called.
     */
    @Override
    public KeyValue getOrder() {
        KeyValue mKeyValue = new KeyValue();
        HttpClient client = (HttpClient) ServiceFactory.getInstance().getService(HttpClient.class);
        try {
            client.prepare();
            URI url = new URI(getTextsUrl());
            JSONObject jsonObject = client.get(url);
            if (jsonObject != null) {
                String rootStatus = JsonUtil.optString(jsonObject, "status", null);
                if ("ok".equals(rootStatus)) {
                    JSONObject texts = JsonUtil.optJSONObject(jsonObject, "texts", null);
                    String title="",content="";
                    if (texts != null) {
                        title = JsonUtil.optString(texts, "title", null);
                        content = JsonUtil.optString(texts, "content", null);
                    }
                    mKeyValue.setKey(title);
                    mKeyValue.setValue(content);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mKeyValue;
    }

    private String getEvaluationTagsUrl() {
        return ApiEndpoints.baseUrl + ApiEndpoints.tagsWithEvaluationTypePath;
    }
    private String getTextsUrl() {
        return ApiEndpoints.baseUrl + ApiEndpoints.textsPath;
    }
    private String getSubmitUrl() {
        return ApiEndpoints.baseUrl + ApiEndpoints.checkoutPath;
    }
    /**
     * The pairs are ignored; only the endpoint's host and path build the request.
     */
    protected UrlBuilder createRequest(ResourceEntry client, Pair... pairs) {
        UrlBuilder request = new UrlBuilder(
                client.getEndpoint().getHost(),
                client.getEndpoint().getPath(),
                new QueryParams());
        return request;
    }
    /**
     * The order post target comes from the ResourceEntry passed to the constructor, not from
     * ApiEndpoints like the other URLs in this class.
     */
    private String getBaseUrl() {
        UrlBuilder request = createRequest(client);
        return request.build().toString();
    }
}
