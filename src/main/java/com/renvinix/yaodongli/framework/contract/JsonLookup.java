/*
 * Contract that returns the JSONObject for a String key.
 */
package com.renvinix.yaodongli.framework.contract;

import org.json.JSONObject;

public interface JsonLookup {
    JSONObject lookup(String key);
}
