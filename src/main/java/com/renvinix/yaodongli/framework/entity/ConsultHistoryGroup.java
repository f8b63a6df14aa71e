/*
 * Groups consultation history records under a date and a physicalCondition, parsed from JSON.
 * fromJson converts each element of "medicineConsultHistories" with ConsultHistory.fromJson. An
 * element that cannot be read as a JSON object is logged and skipped, so the list can be shorter
 * than the array.
 */
package com.renvinix.yaodongli.framework.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.raldalia.core.util.JsonUtil;

/**
 * Description: <Encapsulate consult history group data structure.>
 */

public class ConsultHistoryGroup {
    private String date;
    private String physicalCondition;
    /*咨询历史记录列表*/
    private ArrayList histories;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getPhysicalCondition() {
        return physicalCondition;
    }

    public void setPhysicalCondition(String physicalCondition) {
        this.physicalCondition = physicalCondition;
    }

    public ArrayList getHistories() {
        return histories;
    }

    public void setHistories(ArrayList histories) {
        this.histories = histories;
    }

    /**
     * histories is never null after this: an absent or empty array yields an empty list. date and
     * physicalCondition stay null when their keys are missing.
     */
    public static ConsultHistoryGroup fromJson(JSONObject json) {
        ConsultHistoryGroup historyGroup = new ConsultHistoryGroup();
        historyGroup.setDate(JsonUtil.getString(json, "date", null));
        historyGroup.setPhysicalCondition(JsonUtil.getString(json, "physicalCondition", null));
        JSONArray histories = JsonUtil.optJSONArray(json, "medicineConsultHistories", null);
        ArrayList historyList = new ArrayList();
        if (histories != null && histories.length() > 0) {
            for (int i = 0; i < histories.length(); i++) {
                try {
                    historyList.add(ConsultHistory.fromJson(histories.getJSONObject(i)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        historyGroup.setHistories(historyList);
        return historyGroup;
    }
}
