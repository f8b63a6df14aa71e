/*
 * Declares one method that fetches a JSONObject for an int id.
 */
package com.renvinix.yaodongli.framework.contract;

import org.json.JSONObject;

public interface ObjectSource {
    JSONObject fetch(int id);
}
