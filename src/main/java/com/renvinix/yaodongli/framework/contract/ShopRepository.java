/*
 * Contract that lists shops as a raw ArrayList, finds shops from an int days value and two
 * Strings, and returns shop JSON either by name or overall.
 */
package com.renvinix.yaodongli.framework.contract;

import java.util.ArrayList;

import org.json.JSONObject;

public interface ShopRepository {
    ArrayList getShops();
    JSONObject getShopByName(String name);
    ArrayList findShops(int days, String first, String second);
    JSONObject getShopInfo();
}
