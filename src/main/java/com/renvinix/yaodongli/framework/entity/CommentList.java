/*
 * Wraps a list of Comment objects parsed from a JSON reply whose status is ok.
 */
package com.renvinix.yaodongli.framework.entity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.raldalia.core.util.JsonUtil;

/**
 * 点评列表
 */
public class CommentList {
    private ArrayList comments;

    public void setComments(ArrayList comments) {
        this.comments = comments;
    }

    /**
     * Three outcomes. A null input gives an object whose list is null. A status other than ok
     * gives null. An ok reply gives an object with a list, which is empty when comments is
     * missing.
     */
    public static CommentList parse(JSONObject jsonObject) {
        CommentList commentList = new CommentList();
        if (jsonObject != null) {
            if ("ok".equals(JsonUtil.optString(jsonObject, "status", (String) null))) {
                try {
                    jsonObject.getInt("medicineId");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JSONArray jsonArray = JsonUtil.optJSONArray(jsonObject, "comments", (JSONArray) null);
                ArrayList list = new ArrayList();
                // The null check in the loop condition lets a missing comments array produce an
                // empty list.
                for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                    try {
                        // An element that is not an object is logged and skipped, so the list can
                        // be shorter than the array.
                        list.add(Comment.fromJson(jsonArray.getJSONObject(i)));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                commentList.setComments(list);
            } else {
                commentList = null;
            }
        }
        return commentList;
    }
}
