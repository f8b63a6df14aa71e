/*
 * Parses the body of a notification from a JSON object into four strings: image address, title,
 * description and creation time.
 */
package com.renvinix.yaodongli.framework.entity.message;

import org.json.JSONObject;

import com.raldalia.core.util.JsonUtil;

public class NotificationDetail {
    private String imgUrl;
    private String title;
    private String description;
    private String createdAt;

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    /**
     * Returns null for null input instead of an empty object, so Notification.fromJson ends up
     * with a null detail when its nested object is missing. createdAt keeps the raw string from
     * the JSON, with no date parsing.
     */
    public static NotificationDetail fromJson(JSONObject jsonObject) {
        NotificationDetail notificationDetail = new NotificationDetail();
        if (jsonObject != null) {
            notificationDetail.setImgUrl(JsonUtil.getString(jsonObject, "imgUrl", ""));
            notificationDetail.setTitle(JsonUtil.getString(jsonObject, "title", ""));
            notificationDetail.setDescription(JsonUtil.getString(jsonObject, "description", ""));
            notificationDetail.setCreatedAt(JsonUtil.getString(jsonObject, "createdAt", ""));
        } else {
            notificationDetail = null;
        }

        return notificationDetail;
    }
}
