/*
 * Contract that gives rows and headers as raw ArrayLists, and returns one row as JSON when queried
 * by name and offset.
 */
package com.renvinix.yaodongli.framework.contract;

import java.util.ArrayList;

import org.json.JSONObject;

public interface ReportSource {
    ArrayList getRows();
    JSONObject queryRow(String name, int offset);
    ArrayList getHeaders();
}
