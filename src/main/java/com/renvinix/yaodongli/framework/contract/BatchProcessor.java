/*
 * Declares one method that turns an int count and a JSONArray into a JSONObject.
 */
package com.renvinix.yaodongli.framework.contract;

import org.json.JSONArray;
import org.json.JSONObject;

public interface BatchProcessor {
    JSONObject process(int count, JSONArray array);
}
