/*
 * Declares one transform method that takes a JSONObject and returns a JSONObject.
 */
package com.renvinix.yaodongli.framework.contract;

import org.json.JSONObject;

public interface JsonTransformer {
    JSONObject transform(JSONObject json);
}
