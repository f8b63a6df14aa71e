/*
 * One selectable answer with key, value, display text and image URL, built by fromJson; the class
 * also keeps two static file paths for the current user's health value and health info.
 */
package com.renvinix.yaodongli.framework.entity;

import org.json.JSONObject;

import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.JsonUtil;
import com.raldalia.core.util.file.PathHelper;

public class QuestionOption {
    /**
     * Computed when the class is first loaded, from the context ServiceFactory holds at that
     * moment; both fields are public and non-final, so any code can reassign them.
     */
    public static String healthValueKey = PathHelper.getFilePath(ServiceFactory.getInstance().getContext(), "currentUserHealthValue");
    public static String healthInfoKey = PathHelper.getFilePath(ServiceFactory.getInstance().getContext(), "currentUserHealthInfo");

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    private String key;
    private String value;
    private String text;
    private String imageUrl;

    public static QuestionOption fromJson(JSONObject json) {
        QuestionOption option = new QuestionOption();
        option.setKey(JsonUtil.optString(json, "key", (String) null));
        option.setValue(JsonUtil.optString(json, "value", (String) null));
        option.setText(JsonUtil.optString(json, "text", (String) null));
        // The image is read from the "imgUrl" key, not "imageUrl".
        option.setImageUrl(JsonUtil.optString(json, "imgUrl", (String) null));
        return option;
    }
}
