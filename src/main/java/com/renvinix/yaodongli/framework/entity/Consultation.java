/*
 * Describes one consultation: who answered it, when, a description, the medicine names and whether
 * it was evaluated. fromJson builds one from a JSON object, and buildApothecaryIdJson builds a
 * one-key JSON object holding an apothecary id.
 */
package com.renvinix.yaodongli.framework.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.raldalia.core.util.JsonUtil;

public class Consultation {
    private String apothecaryId;
    private String apothecaryName;
    private String apothecaryImageUrl;
    private int consultId;
    private String createdAt;
    private String dayDiff;
    private String description;
    /**
     * Holds Strings when filled by fromJson; the list is raw, so readers must cast its elements.
     */
    private ArrayList medicines;
    private boolean evaluated;

    public Consultation(String apothecaryId, String apothecaryName, String apothecaryImageUrl, int consultId, String createdAt, String dayDiff, String description, ArrayList medicines, boolean evaluated) {
        this.apothecaryId = apothecaryId;
        this.apothecaryName = apothecaryName;
        this.apothecaryImageUrl = apothecaryImageUrl;
        this.consultId = consultId;
        this.createdAt = createdAt;
        this.dayDiff = dayDiff;
        this.description = description;
        this.medicines = medicines;
        this.evaluated = evaluated;
    }

    public String getApothecaryId() {
        return apothecaryId;
    }

    public String getApothecaryName() {
        return apothecaryName;
    }

    public String getDescription() {
        return description;
    }

    public String getDayDiff() {
        return dayDiff;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this
     * Consultation.
     */
    public ArrayList getMedicines() {
        return medicines;
    }

    public boolean isEvaluated() {
        return evaluated;
    }

    public String getApothecaryImageUrl() {
        return apothecaryImageUrl;
    }

    public int getConsultId() {
        return consultId;
    }

    /**
     * Scalar fields come from JsonUtil with null, -1 and false as fallbacks; medicines is built
     * separately below.
     */
    public static Consultation fromJson(JSONObject json) {
        String apothecaryId = JsonUtil.optString(json, "apothecaryId", (String) null);
        String apothecaryName = JsonUtil.optString(json, "apothecaryName", (String) null);
        String apothecaryImageUrl = JsonUtil.optString(json, "apothecaryImageUrl", (String) null);
        int consultId = JsonUtil.optInt(json, "consultId", -1);
        String createdAt = JsonUtil.optString(json, "createdAt", (String) null);
        String dayDiff = JsonUtil.optString(json, "dayDiff", (String) null);
        String description = JsonUtil.optString(json, "description", (String) null);
        boolean evaluated = JsonUtil.optBoolean(json, "evaluated", false);

        ArrayList<String> medicines = new ArrayList<>();

        // getJSONArray throws when "medicines" is missing or not an array, and getString can throw
        // on an element; the catch then falls through to the second return with whatever names
        // were gathered, so a missing "medicines" gives an empty list, never null.
        try {
            JSONArray jsonMedicines = json.getJSONArray("medicines");

            for (int i = 0; i < jsonMedicines.length(); i++)
            {
                String jsonMedicine = jsonMedicines.getString(i);
                medicines.add(jsonMedicine);
            }

            return new Consultation(apothecaryId, apothecaryName, apothecaryImageUrl, consultId, createdAt,
                    dayDiff, description, medicines, evaluated);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return new Consultation(apothecaryId, apothecaryName, apothecaryImageUrl, consultId, createdAt,
                dayDiff, description, medicines, evaluated);
    }

    /**
     * Uses the snake_case key "apothecary_id", unlike the camelCase keys fromJson reads; for 7 it
     * returns {"apothecary_id":7}.
     */
    public static JSONObject buildApothecaryIdJson(int apothecaryId) {
        JSONObject json = new JSONObject();

        try {
            json.put("apothecary_id", apothecaryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return json;
    }

}
