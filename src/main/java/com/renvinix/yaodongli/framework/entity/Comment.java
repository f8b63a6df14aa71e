/*
 * Holds one user comment with its author, place, time and image as Strings, filled through setters
 * or by fromJson from a JSON object.
 */
package com.renvinix.yaodongli.framework.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class Comment {
    private String phone;
    private String userName;
    private String comment;
    private String location;
    private String createdAt;
    private String imageUrl;
    private String userId;

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setLocation(String location) {
        this.location = location;
    }


    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Reads seven keys in a fixed order with getString, which throws JSONException on a missing
     * key and turns non-string values into text (userId 42 becomes "42"); the catch returns the
     * object as filled so far, so without "location" only phone, userId, userName and createdAt
     * are set.
     */
    public static Comment fromJson(JSONObject json) {
        Comment comment = new Comment();
        try {
            comment.setPhone(json.getString("phone"));
            comment.setUserId(json.getString("userId"));
            comment.setUserName(json.getString("userName"));
            comment.setCreatedAt(json.getString("createdAt"));
            comment.setLocation(json.getString("location"));
            comment.setComment(json.getString("comment"));
            comment.setImageUrl(json.getString("imageUrl"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return comment;
    }

}
