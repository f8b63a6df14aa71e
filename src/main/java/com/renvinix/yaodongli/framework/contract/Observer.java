package com.renvinix.yaodongli.framework.contract;

import org.json.JSONObject;

import java.util.Map;

/**
 * Despite the name, it sends the user's feedback.
 */
public interface Observer {
    JSONObject submitFeedback(Map params);
}
