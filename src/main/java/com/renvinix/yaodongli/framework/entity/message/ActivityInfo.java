/*
 * Reads an activity's image address and expiry flag from a JSON object through JsonUtil, passing
 * empty text and false as the fallback values.
 */
package com.renvinix.yaodongli.framework.entity.message;

import org.json.JSONObject;

import com.raldalia.core.util.JsonUtil;

public class ActivityInfo {
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    private String image;
    private boolean expires;

    public boolean isExpires() {
        return expires;
    }

    public void setExpires(boolean expires) {
        this.expires = expires;
    }

    /**
     * Does not check for null itself. NotificationTarget.fromJson calls it only with a non-null
     * object and the type activity.
     */
    public static ActivityInfo fromJson(JSONObject jsonObject) {
        ActivityInfo activity = new ActivityInfo();
        activity.setImage(JsonUtil.getString(jsonObject, "image",""));
        activity.setExpires(JsonUtil.getBoolean(jsonObject, "is_expires",false));

        return activity;
    }
}
