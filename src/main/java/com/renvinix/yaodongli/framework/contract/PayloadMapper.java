/*
 * Contract that maps a JSONObject, an int id and a String offset to a JSONObject.
 */
package com.renvinix.yaodongli.framework.contract;

import org.json.JSONObject;

public interface PayloadMapper {
    JSONObject mapPayload(JSONObject obj, int id, String offset);
}
