/*
 * Models one questionnaire step: type, hint, question text, answer options and two optional
 * alerts. fromJson reads the flat strings, turns each element of "options" into a QuestionOption
 * and builds the skip and confirm alerts from the nested "alert" object through
 * QuestionAlert.fromJson.
 */
package com.renvinix.yaodongli.framework.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.raldalia.core.util.JsonUtil;

public class Question {
    private String type;
    private String hint;
    private String questionText;
    /**
     * Holds QuestionOption objects when filled by fromJson; the raw list needs casts on read.
     */
    private ArrayList options;
    private QuestionAlert skipAlert;
    private QuestionAlert confirmAlert;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getQuestionText() {
        return questionText;
    }

    public void setQuestionText(String questionText) {
        this.questionText = questionText;
    }

    public ArrayList getOptions() {
        return options;
    }

    public void setOptions(ArrayList options) {
        this.options = options;
    }

    public QuestionAlert getSkipAlert() {
        return skipAlert;
    }

    public void setSkipAlert(QuestionAlert skipAlert) {
        this.skipAlert = skipAlert;
    }

    public QuestionAlert getConfirmAlert() {
        return confirmAlert;
    }

    public void setConfirmAlert(QuestionAlert confirmAlert) {
        this.confirmAlert = confirmAlert;
    }

    public static Question fromJson(JSONObject json)
    {
        Question question = new Question();
        question.setType(JsonUtil.optString(json, "type", (String) null));
        question.setHint(JsonUtil.optString(json, "hint", (String) null));
        // The JSON key is "question", not "questionText".
        question.setQuestionText(JsonUtil.optString(json, "question", (String) null));

        JSONArray jsonOperations = JsonUtil.optJSONArray(json, "options", (JSONArray) null);
        ArrayList<QuestionOption> operations = new ArrayList<>();

        if (jsonOperations != null && jsonOperations.length() > 0)
        {
            for (int index = 0; index < jsonOperations.length(); index++)
            {
                // Each element is parsed in its own try, so one that is not a JSON object is
                // logged and skipped while later ones are still added; three elements with the
                // second a plain string give two options.
                try {
                    JSONObject jsonOperation = jsonOperations.getJSONObject(index);
                    QuestionOption operation = QuestionOption.fromJson(jsonOperation);
                    operations.add(operation);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Set even when empty, so getOptions is never null after fromJson.
        question.setOptions(operations);

        JSONObject jsonAlld = JsonUtil.optJSONObject(json, "alert", (JSONObject) null);

        // Without an "alert" object both alerts stay null; with one, both are always built, and a
        // missing "skip" or "confirm" passes its null fallback on to QuestionAlert.fromJson.
        if (jsonAlld != null)
        {
            JSONObject jsonSkip = JsonUtil.optJSONObject(jsonAlld, "skip", (JSONObject) null);
            QuestionAlert questionSkip = QuestionAlert.fromJson(jsonSkip);

            JSONObject jsonConfirm = JsonUtil.optJSONObject(jsonAlld, "confirm", (JSONObject) null);
            QuestionAlert questionConfirm = QuestionAlert.fromJson(jsonConfirm);

            question.setSkipAlert(questionSkip);
            question.setConfirmAlert(questionConfirm);
        }

        return question;
    }
}
