/*
 * Contract that takes a JSONObject and a String name and returns a JSONObject.
 */
package com.renvinix.yaodongli.framework.contract;

import org.json.JSONObject;

public interface JsonEnricher {
    JSONObject enrich(JSONObject json, String name);
}
