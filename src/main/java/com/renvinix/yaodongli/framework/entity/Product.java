/*
 * Holds one product's image, value, name, document link, buy flag and state; fromJson fills a new
 * instance field by field through its setters.
 */
package com.renvinix.yaodongli.framework.entity;

import org.json.JSONObject;

import com.raldalia.core.util.JsonUtil;

public class Product {
    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
    private String imageUrl;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    private int value;

    public void setName(String name) {
        this.name = name;
    }

    private String name;

    /**
     * False both for a new Product and when fromJson found no "canBuy" key.
     */
    public boolean isCanBuy() {
        return canBuy;
    }

    public void setCanBuy(boolean canBuy) {
        this.canBuy = canBuy;
    }

    private boolean canBuy;

    public void setState(String state) {
        this.state = state;
    }

    private String state;

    public String getState() { return state; }

    public void setDocUrl(String docUrl) {
        this.docUrl = docUrl;
    }

    public String getDocUrl() {
        return docUrl;
    }

    private String docUrl;

    /**
     * Gives JsonUtil null as the fallback for each string, -1 for value and false for canBuy, so a
     * missing "value" reads as -1 and stays distinct from a real 0.
     */
    public static Product fromJson(JSONObject json) {
        Product product = new Product();
        String imageUrl = JsonUtil.optString(json, "imageUrl", (String) null);
        product.setImageUrl(imageUrl);

        int value = JsonUtil.optInt(json, "value", -1);
        product.setValue(value);

        String name = JsonUtil.optString(json,"name",(String)null);
        product.setName(name);

        String docUrl = JsonUtil.optString(json, "docUrl", (String) null);
        product.setDocUrl(docUrl);

        boolean canBuy = JsonUtil.optBoolean(json,"canBuy",false);
        product.setCanBuy(canBuy);

        String state = JsonUtil.optString(json, "state", (String)null);
        product.setState(state);

        return product;
    }
}
