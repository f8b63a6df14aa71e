/*
 * Contract that returns a summary JSONObject, or a detail JSONObject for an int id.
 */
package com.renvinix.yaodongli.framework.contract;

import org.json.JSONObject;

public interface DetailSource {
    JSONObject getSummary();
    JSONObject getDetail(int id);
}
