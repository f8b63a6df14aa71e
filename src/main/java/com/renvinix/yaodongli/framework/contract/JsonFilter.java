/*
 * Contract that maps one JSONObject to another through a single filter call.
 */
package com.renvinix.yaodongli.framework.contract;

import org.json.JSONObject;

public interface JsonFilter {
    JSONObject filter(JSONObject json);
}
