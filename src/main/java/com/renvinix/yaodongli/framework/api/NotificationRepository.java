/*
 * Calls the notification endpoints under ApiEndpoints.baseUrl: the full list, the unread count,
 * one notification as raw JSON, and a paged list filtered by type. Each method gets the HttpClient
 * service from ServiceFactory and calls prepare before its request, and builds its address with
 * one of the private URL helpers. In the methods with try blocks, errors are printed and
 * swallowed, so a failure shows up as null, zero or a partly filled result. getItemJson returns
 * fetch's result directly, with no handling of its own.
 */
package com.renvinix.yaodongli.framework.api;

import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.framework.contract.StoreAccess;
import com.renvinix.yaodongli.framework.entity.message.LinkItem;
import com.renvinix.yaodongli.framework.entity.message.Message2;
import com.renvinix.yaodongli.framework.entity.message.Notification;
import com.renvinix.yaodongli.framework.entity.message.NotificationTarget;
import com.renvinix.yaodongli.framework.entity.message.PageResult;
import com.raldalia.core.http.HttpClient;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.JsonUtil;
import com.raldalia.net.resource.ResourceEntry;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationRepository implements StoreAccess {
    private ResourceEntry client;

    public NotificationRepository(ResourceEntry client) {
        this.client = client;
    }

    @Override
    public ArrayList getAllItems() {
        ArrayList<Notification> notifications = new ArrayList<Notification>();
        HttpClient user = (HttpClient) ServiceFactory.getInstance().getService(HttpClient.class);
        user.prepare();

        try {
            JSONObject json = user.get(new URI(listUrl()));
            if (json != null) {
                if ("ok".equals(JsonUtil.optString(json, "status", ""))) {
                    JSONArray tmp = JsonUtil.optJSONArray(json,
                            "notifications", null);
                    if (tmp != null && tmp.length() > 0) {
                        for (int i = 0, c = tmp.length(); i < c; i++) {
                            JSONObject item = tmp.getJSONObject(i);
                            notifications.add(Notification.fromJson(item));
                        }
                    } else {
                        notifications = null;
                    }
                }
            } else {
                notifications = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return notifications;
    }

    @Override
    public int count() {
        int num = 0;
        HttpClient user = (HttpClient) ServiceFactory.getInstance().getService(HttpClient.class);
        user.prepare();
        try {
            JSONObject json = user.get(new URI(unreadUrl()));
            if (json != null && "ok".equals(JsonUtil.optString(json, "status", ""))) {
                num = JsonUtil.optInt(json, "numOfUnreaded", 0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }

        return num;
    }

    @Override
    public JSONObject getItemJson(int id) {
        HttpClient user = (HttpClient) ServiceFactory.getInstance().getService(HttpClient.class);
        user.prepare();
        return user.fetch(detailUrl() + id);
    }

    @Override
    public PageResult find(String notificationType, int offset) {
        HttpClient user = (HttpClient) ServiceFactory.getInstance().getService(HttpClient.class);
        user.prepare();

        PageResult pageResult = new PageResult();
        try {
            ArrayList<Message2> messages = null;
            JSONObject result = user.get(new URI(pageUrl() + notificationType + "&offset=" + offset));
            if (result != null) {
                if ("ok".equals(JsonUtil.optString(result, "status", null))) {
                    pageResult.setHasMore(JsonUtil.optBoolean(result, "hasMore", false));
                    pageResult.setTotal(JsonUtil.optInt(result, "offset", 0));
                    // The reply's own notificationType is kept apart from the argument and is
                    // passed to each message and to NotificationTarget.fromJson.
                    String nTypeProtocol = JsonUtil.optString(result, "notificationType", "");
                    pageResult.setMessage(notificationType);
                    JSONArray notificationsJson = JsonUtil.optJSONArray(result, "notifications", (JSONArray) null);
                    // Items stay null when the array is absent or empty, so callers get null
                    // instead of an empty list.
                    if (notificationsJson != null && notificationsJson.length() > 0) {
                        messages = new ArrayList<Message2>();
                        for (int i = 0, c = notificationsJson.length(); i < c; i++) {
                            JSONObject item = notificationsJson.getJSONObject(i);
                            Message2 message = new Message2();
                            message.setTime(nTypeProtocol);
                            message.setType(JsonUtil.optInt(item, "id", 0));
                            message.setIcon(JsonUtil.optString(item, "description", ""));
                            message.setBody(JsonUtil.optString(item, "title", ""));
                            message.setTitle(JsonUtil.optString(item, "createdAt", ""));
                            // getJSONObject throws when details is missing. The outer catch then
                            // returns the page with hasMore, total and message set but items never
                            // assigned.
                            message.setTarget(NotificationTarget.fromJson(item.getJSONObject("details"), nTypeProtocol));
                            JSONObject articleObj = JsonUtil.optJSONObject(item, "activity", (JSONObject) null);

                            // Only the "activity" type gets an article, parsed from the item's
                            // activity object. That object is null when the key is absent and is
                            // passed to LinkItem.fromJson unchanged.
                            if (nTypeProtocol.equals("activity")) {
                                message.setArticle(LinkItem.fromJson(articleObj));
                            } else {
                                message.setArticle(null);
                            }
                            messages.add(message);
                        }
                    }
                    pageResult.setItems(messages);
                }
            } else {
                pageResult = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return pageResult;
    }

    /**
     * Ends in "notification_type=" so that find can append the type value directly.
     */
    private String pageUrl() {
        return ApiEndpoints.baseUrl + "/api/notifications/get_notifications?notification_type=";
    }

    private String listUrl() {
        return ApiEndpoints.baseUrl + ApiEndpoints.notificationsPath;
    }

    private String unreadUrl() {
        return ApiEndpoints.baseUrl + ApiEndpoints.unreadNotificationCountPath;
    }

    private String detailUrl() {
        return ApiEndpoints.baseUrl + ApiEndpoints.notificationPathPrefix;
    }
}
