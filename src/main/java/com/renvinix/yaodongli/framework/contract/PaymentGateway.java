/*
 * Contract whose charge method takes key, id and name strings and returns a SearchResult2. It also
 * provides an info JSONObject and a raw list of methods.
 */
package com.renvinix.yaodongli.framework.contract;

import com.renvinix.yaodongli.framework.entity.SearchResult2;

import java.util.ArrayList;

import org.json.JSONObject;

public interface PaymentGateway {
    SearchResult2 charge(String key, String id, String name);
    JSONObject getInfo();
    ArrayList listMethods();
}
