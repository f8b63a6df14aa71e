/*
 * Parses one notification summary from JSON: its type, unread count, type image and type text,
 * plus a nested NotificationDetail. The keys are the camelCase names noted beside the fields, such
 * as unreadedCount. Empty text or 0 is passed to JsonUtil as the fallback for each value.
 */
package com.renvinix.yaodongli.framework.entity.message;

import org.json.JSONObject;

import com.raldalia.core.util.JsonUtil;

public class Notification {
    private String type;//notificationType
    private int unreadCount;//unreadedCount
    private String typeImage;
    private String typeText;
    private NotificationDetail notification;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public String getTypeImage() {
        return typeImage;
    }

    public void setTypeImage(String typeImage) {
        this.typeImage = typeImage;
    }

    public String getTypeText() {
        return typeText;
    }

    public void setTypeText(String typeText) {
        this.typeText = typeText;
    }

    public NotificationDetail getNotification() {
        return notification;
    }

    public void setNotification(NotificationDetail notification) {
        this.notification = notification;
    }

    /**
     * Null input returns null instead of an empty Notification. The nested notification object is
     * fetched with null as its fallback and handed to NotificationDetail.fromJson, which turns
     * null into null. So getNotification can return null even when this method returns an object.
     */
    public static Notification fromJson(JSONObject jsonObject) {
        Notification notification = new Notification();
        if (jsonObject != null) {
            notification.setType(JsonUtil.getString(jsonObject, "notificationType",""));
            notification.setUnreadCount(JsonUtil.getInt(jsonObject, "unreadedCount",0));
            notification.setTypeImage(JsonUtil.getString(jsonObject, "typeImage",""));
            notification.setTypeText(JsonUtil.getString(jsonObject, "typeText",""));
            notification.setNotification(NotificationDetail.fromJson(
                    JsonUtil.optJSONObject(jsonObject, "notification",(JSONObject)null)));
        } else {
            notification = null;
        }

        return notification;
    }
}
