package com.renvinix.yaodongli.framework.contract;

import com.renvinix.yaodongli.framework.entity.ShareInfo;
import com.renvinix.yaodongli.framework.entity.SearchResult;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Contract for slot data: a SearchResult found by shelf and index, and a ShareInfo layout. It also
 * lists the slots of an int type as a raw ArrayList and returns a slot's JSON or info as
 * JSONObjects by index.
 */
public interface Inventory {
    SearchResult findSlot(int shelf, int index);
    ShareInfo getLayout();
    ArrayList listSlots(int type);
    JSONObject getSlotJson(int index);
    JSONObject getSlotInfo(int index);
}
