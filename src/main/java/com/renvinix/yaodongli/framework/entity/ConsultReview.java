/*
 * Holds one consultation review: reviewer, image, star ratings kept as strings, free text and
 * time. fromJson reads every value through JsonUtil, giving -1 as the fallback for the two ids and
 * null for each string, then hands all ten to the full constructor.
 */
package com.renvinix.yaodongli.framework.entity;

import org.json.JSONObject;

import com.raldalia.core.util.JsonUtil;

public class ConsultReview {
    private int apothecaryConsultId;
    private int userId;
    private String userName;
    private String imageUrl;
    private String global;
    private String serviceStar;
    private String proStar;
    private String action;
    private String content;
    private String createdAt;

    /**
     * Leaves both ids at 0 and every String null, unlike fromJson, which gives -1 as the id
     * fallback.
     */
    public ConsultReview(){}

    /**
     * Takes the ten values positionally in the order fromJson passes them; eight are Strings, so
     * swapping two of them still compiles.
     */
    public ConsultReview(int apothecaryConsultId, int userId, String userName, String imageUrl, String global, String serviceStar, String proStar, String action, String content, String createdAt) {
        this.apothecaryConsultId = apothecaryConsultId;
        this.userId = userId;
        this.userName = userName;
        this.imageUrl = imageUrl;
        this.global = global;
        this.serviceStar = serviceStar;
        this.proStar = proStar;
        this.action = action;
        this.content = content;
        this.createdAt = createdAt;
    }

    public String getUserName() {
        return userName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getContent() {
        return content;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getGlobal() {
        return global;
    }

    /**
     * The JSON keys are the field names exactly, in camelCase, such as "serviceStar" and
     * "apothecaryConsultId".
     */
    public static ConsultReview fromJson(JSONObject json){
        int apothecaryConsultId = JsonUtil.optInt(json, "apothecaryConsultId", -1);
        int userId = JsonUtil.optInt(json, "userId", -1);
        String userName = JsonUtil.optString(json, "userName", (String)null);
        String imageUrl = JsonUtil.optString(json, "imageUrl", (String)null);
        String global = JsonUtil.optString(json, "global", (String) null);
        String serviceStar = JsonUtil.optString(json, "serviceStar", (String) null);
        String proStar = JsonUtil.optString(json, "proStar", (String) null);
        String action = JsonUtil.optString(json, "action", (String) null);
        String content = JsonUtil.optString(json, "content", (String) null);
        String createdAt = JsonUtil.optString(json, "createdAt", (String) null);

        return new ConsultReview(apothecaryConsultId, userId, userName, imageUrl, global, serviceStar,
                proStar, action, content, createdAt);
    }
}
