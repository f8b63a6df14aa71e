/*
 * Contract for reading a configuration JSONObject and for applying one, which returns another
 * JSONObject.
 */
package com.renvinix.yaodongli.framework.contract;

import org.json.JSONObject;

public interface ConfigSource {
    JSONObject getConfig();
    JSONObject applyConfig(JSONObject config);
}
