/*
 * Contract exposing a count, a quantity for an int id, list filtering, JSON lookup by name and
 * JSON building. The ArrayList parameters and results are raw, so their element types are
 * unchecked.
 */
package com.renvinix.yaodongli.framework.contract;

import java.util.ArrayList;

import org.json.JSONObject;

public interface CartRepository {
    int getCount();
    int getQuantity(int id);
    ArrayList filter(ArrayList items);
    JSONObject getJsonByName(String name);
    JSONObject buildJson(ArrayList items, String value);
    ArrayList getItems();
    JSONObject toJson();
}
