/*
 * Contract that turns an int code and a JSONObject into a JSONObject result.
 */
package com.renvinix.yaodongli.framework.contract;

import org.json.JSONObject;

public interface ResponseHandler {
    JSONObject handle(int code, JSONObject json);
}
