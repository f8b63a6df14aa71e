/*
 * Contract that fetches an item by int id, either as a Medicine or as a JSONObject.
 */
package com.renvinix.yaodongli.framework.contract;

import com.renvinix.yaodongli.framework.entity.Medicine;

import org.json.JSONObject;

public interface ItemLookup {
    Medicine findItem(int id);
    JSONObject getItemJson(int id);
}
