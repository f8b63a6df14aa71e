/*
 * Declares one no-argument method that returns a status JSONObject.
 */
package com.renvinix.yaodongli.framework.contract;

import org.json.JSONObject;

public interface StatusSource {
    JSONObject getStatus();
}
