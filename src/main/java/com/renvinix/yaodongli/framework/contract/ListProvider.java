/*
 * Contract that returns all entries as a raw ArrayList, or one entry by int id as a JSONObject.
 */
package com.renvinix.yaodongli.framework.contract;

import java.util.ArrayList;

import org.json.JSONObject;

public interface ListProvider {
    ArrayList getAll();
    JSONObject getById(int id);
}
