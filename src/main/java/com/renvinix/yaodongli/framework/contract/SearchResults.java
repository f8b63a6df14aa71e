/*
 * Contract that exposes hits as a raw ArrayList, a single hit as JSON by index, and the query
 * string.
 */
package com.renvinix.yaodongli.framework.contract;

import java.util.ArrayList;

import org.json.JSONObject;

public interface SearchResults {
    ArrayList getHits();
    JSONObject getHit(int index);
    String getQuery();
}
