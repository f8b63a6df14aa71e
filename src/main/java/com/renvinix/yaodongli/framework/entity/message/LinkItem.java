/*
 * Holds a link record made of an id, type, url, essay id and name. It is read from a JSON object
 * through JsonUtil, with empty text and 0 passed as the fallback values.
 */
package com.renvinix.yaodongli.framework.entity.message;

import org.json.JSONObject;

import com.raldalia.core.util.JsonUtil;

public class LinkItem {
    private int id;
    private String type;
    private String url;
    private int essayId;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getEssayId() {
        return essayId;
    }

    public void setEssayId(int essayId) {
        this.essayId = essayId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }


    /**
     * A null object yields null rather than an empty LinkItem, so callers must check the result
     * before use. The essay id is read from the camelCase key essayId, unlike the snake_case keys
     * in the coupon and order readers.
     */
    public static LinkItem fromJson(JSONObject jsonObject) {
        LinkItem linkItem = new LinkItem();
        if (jsonObject != null) {
            linkItem.setUrl(JsonUtil.getString(jsonObject, "type", ""));
            linkItem.setName(JsonUtil.getString(jsonObject, "url", ""));
            linkItem.setType(JsonUtil.getString(jsonObject, "name", ""));
            linkItem.setId(JsonUtil.getInt(jsonObject, "id", 0));
            linkItem.setEssayId(JsonUtil.getInt(jsonObject, "essayId", 0));
        } else {
            linkItem = null;
        }

        return linkItem;
    }
}
