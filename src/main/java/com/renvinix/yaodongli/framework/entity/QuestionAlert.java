/*
 * Holds an alert's title and content, read by fromJson from the same-named keys with null
 * fallbacks; Question uses it for its skip and confirm alerts.
 */
package com.renvinix.yaodongli.framework.entity;

import org.json.JSONObject;

import com.raldalia.core.util.JsonUtil;

public class QuestionAlert {
    private String title;
    private String content;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public static QuestionAlert fromJson(JSONObject jsonObject) {
        QuestionAlert operationAlert = new QuestionAlert();
        operationAlert.setTitle(JsonUtil.optString(jsonObject, "title", (String) null));
        operationAlert.setContent(JsonUtil.optString(jsonObject, "content", (String) null));
        return operationAlert;
    }
}
