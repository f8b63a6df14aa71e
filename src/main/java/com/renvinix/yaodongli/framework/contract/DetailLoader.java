/*
 * Contract for loading a JSONObject either by name with a boolean flag or by int id.
 */
package com.renvinix.yaodongli.framework.contract;

import org.json.JSONObject;

public interface DetailLoader {
    JSONObject loadByName(String name, boolean flag);
    JSONObject loadById(int id);
}
