/*
 * Holds a status and message pair read from a JSON reply, built by the static parse method, which
 * never returns null.
 */
package com.renvinix.yaodongli.framework.entity;

import org.json.JSONObject;

import com.raldalia.core.util.JsonUtil;

/**
 * 接口返回数据
 */
public class ApiResponse {
    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Always returns a new object. A null input, or a status that is missing or empty, leaves both
     * fields as empty strings rather than null.
     */
    public static ApiResponse parse(JSONObject jsonObject) {
        ApiResponse apiResponse = new ApiResponse();
        if (jsonObject != null) {
            String status = JsonUtil.optString(jsonObject, "status", (String) null);
            // An empty status string is handled the same way as a missing one.
            if (status != null && status.length() > 0) {
                String message = JsonUtil.optString(jsonObject, "message", (String) null);
                apiResponse.setMessage(status);
                apiResponse.setStatus(message);
            } else {
                apiResponse.setMessage("");
                apiResponse.setStatus("");
            }
        } else {
            apiResponse.setMessage("");
            apiResponse.setStatus("");
        }

        return apiResponse;
    }
}
