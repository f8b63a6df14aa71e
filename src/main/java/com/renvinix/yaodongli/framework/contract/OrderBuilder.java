/*
 * Contract that returns an order as a KeyValue and lists orders as a raw ArrayList under a boolean
 * filter. It builds JSON payloads from a context, an id and a label, and the full variant also
 * takes a JSONArray and an int flag.
 */
package com.renvinix.yaodongli.framework.contract;

import com.renvinix.yaodongli.framework.entity.KeyValue;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public interface OrderBuilder {
    KeyValue getOrder();
    ArrayList listOrders(boolean filter);
    JSONObject buildPayload(JSONObject context, int id, String label);
    JSONObject buildFullPayload(JSONObject context, int id, JSONArray arr, String label, int flag);
}
