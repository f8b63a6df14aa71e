/*
 * Collects a rating, free-text details, an anonymity flag and the chosen tag ids, and turns them
 * into the JSON body built by the static toJson.
 */
package com.renvinix.yaodongli.framework.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationRequest2 {

    private int evaluation;
    private String evaluationDetails;
    private boolean anonymous;//是否公开评价，“公开”：false；“匿名”：True

    /**
     * Must be set before toJson, which reads its length without a null check; an empty array is
     * allowed.
     */
    private int[] evaluationTagIds;

    public int getEvaluation() {
        return evaluation;
    }

    public void setEvaluation(int evaluation) {
        this.evaluation = evaluation;
    }

    public String getEvaluationDetails() {
        return evaluationDetails;
    }

    public void setEvaluationDetails(String evaluationDetails) {
        this.evaluationDetails = evaluationDetails;
    }

    public void setAnonymous(boolean anonymous) {
        this.anonymous = anonymous;
    }

    public int[] getEvaluationTagIds() {
        return evaluationTagIds;
    }

    public void setEvaluationTagIds(int[] evaluationTagIds) {
        this.evaluationTagIds = evaluationTagIds;
    }

    /**
     * Builds a new object with four keys: evaluation_details, evaluation, anonymous, and
     * order_evaluation_tag_matchings_attributes, which holds the tag list. If a put throws
     * JSONException, the error is printed and the partly filled object is still returned.
     */
    public static JSONObject toJson(EvaluationRequest2 evaluationRequest2){
        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray tags = new JSONArray();
            // One {"evaluation_tag_id": id} object per tag, for example [3,5] gives two entries;
            // with no tags the list stays empty.
            for(int i=0; i<evaluationRequest2.getEvaluationTagIds().length; i++){
                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("evaluation_tag_id", evaluationRequest2.getEvaluationTagIds()[i]);
                tags.put(jsonObject1);
            }

            jsonObject.put("evaluation_details", evaluationRequest2.getEvaluationDetails());
            jsonObject.put("evaluation", evaluationRequest2.getEvaluation());
            // The anonymous flag is read from the field directly, since it has no getter.
            jsonObject.put("anonymous", evaluationRequest2.anonymous);
            jsonObject.put("order_evaluation_tag_matchings_attributes", tags);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
