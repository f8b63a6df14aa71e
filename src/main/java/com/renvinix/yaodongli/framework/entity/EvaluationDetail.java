/*
 * Reads an id, a content text and an evaluation type from one JSON object through the static
 * parse.
 */
package com.renvinix.yaodongli.framework.entity;

import org.json.JSONObject;

import com.raldalia.core.util.JsonUtil;

public class EvaluationDetail {
    private int id;
    private String content;
    private String evaluationType;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    /**
     * Never returns null. A null input leaves id at 0 and both strings null, while a present
     * object that lacks id gives -1.
     */
    public static EvaluationDetail parse(JSONObject jsonObject) {
        EvaluationDetail evaluationDetail = new EvaluationDetail();
        if (jsonObject != null) {
            evaluationDetail.id = JsonUtil.optInt(jsonObject, "id", -1);
            evaluationDetail.content = JsonUtil.optString(jsonObject, "content", (String) null);
            evaluationDetail.evaluationType = JsonUtil.optString(jsonObject, "evaluationType", (String) null);
        }
        return evaluationDetail;
    }
}
