/*
 * Plain holder for one medicine entry, with id, image URL, name, specification, price and tag,
 * filled from JSON by the static parse. Each field has a plain getter and setter.
 */
package com.renvinix.yaodongli.framework.entity;

import org.json.JSONObject;

import com.raldalia.core.util.JsonUtil;

public class MedicineItem {
    /**
     * Filled from the medicineId key; it is 0 after parsing when that key is absent.
     */
    private int medicineId;
    private String imageUrl;
    private String name;
    private String medicineSpecification;
    /**
     * Price is kept as the string from the JSON rather than as a number.
     */
    private String price;
    private String tag;

    public int getMedicineId() {
        return medicineId;
    }

    public void setMedicineId(int medicineId) {
        this.medicineId = medicineId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMedicineSpecification() {
        return medicineSpecification;
    }

    public void setMedicineSpecification(String medicineSpecification) {
        this.medicineSpecification = medicineSpecification;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /**
     * Returns null for a null input. Otherwise it returns an item even when every key is missing.
     */
    public static MedicineItem parse(JSONObject jsonObject) {
        MedicineItem medicineItem = new MedicineItem();
        if (jsonObject != null) {
            // A missing medicineId becomes 0.
            medicineItem.setMedicineId(JsonUtil.optInt(jsonObject, "medicineId", 0));
            medicineItem.setImageUrl(JsonUtil.optString(jsonObject, "imageUrl", (String) null));
            medicineItem.setName(JsonUtil.optString(jsonObject, "name", (String) null));
            medicineItem.setMedicineSpecification(JsonUtil.optString(jsonObject, "medicineSpecification", (String) null));
            // Price defaults to an empty string when missing, unlike the other text fields, which
            // default to null.
            medicineItem.setPrice(JsonUtil.optString(jsonObject, "price", ""));
            medicineItem.setTag(JsonUtil.optString(jsonObject, "tag", (String) null));
        } else {
            medicineItem = null;
        }
        return medicineItem;
    }
}
