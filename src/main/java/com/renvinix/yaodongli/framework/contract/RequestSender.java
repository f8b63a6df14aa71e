/*
 * Contract that sends a request for a method string and a URL string and returns a JSONObject.
 */
package com.renvinix.yaodongli.framework.contract;

import org.json.JSONObject;

public interface RequestSender {
    JSONObject send(String method, String url);
}
