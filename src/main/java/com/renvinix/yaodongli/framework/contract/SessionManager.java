/*
 * Contract that returns a QuestionProgress session and a state JSONObject, and converts one
 * JSONObject into another.
 */
package com.renvinix.yaodongli.framework.contract;

import com.renvinix.yaodongli.framework.entity.QuestionProgress;

import org.json.JSONObject;

public interface SessionManager {
    QuestionProgress getSession();
    JSONObject convert(JSONObject json);
    JSONObject getState();
}
