/*
 * Contract that finds a PageResult by String key and int id, lists all items as a raw ArrayList,
 * returns an item's JSON by id, and gives a count.
 */
package com.renvinix.yaodongli.framework.contract;

import com.renvinix.yaodongli.framework.entity.message.PageResult;

import java.util.ArrayList;

import org.json.JSONObject;

public interface StoreAccess {
    PageResult find(String key, int id);
    ArrayList getAllItems();
    JSONObject getItemJson(int id);
    int count();
}
