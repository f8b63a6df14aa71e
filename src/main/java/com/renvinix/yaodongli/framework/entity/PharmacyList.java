/*
 * Collects Pharmacy objects parsed from the "pharmacies" array of a JSON response.
 */
package com.renvinix.yaodongli.framework.entity;

import java.util.ArrayList;

import com.raldalia.core.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PharmacyList {
	private ArrayList pharmacies;
	
	public void setPharmacies(ArrayList pharmacies) {
		this.pharmacies = pharmacies;
	}

	/**
	 * When the key is absent the list field stays null. When it is present but empty, an empty
	 * list is stored. Elements that are not objects are skipped, so the result can be shorter than
	 * the JSON array.
	 */
	public static PharmacyList fromJson(JSONObject json) {
		PharmacyList pharmacyList = new PharmacyList();
		ArrayList pharmacies = new ArrayList<Pharmacy>();
		
		JSONArray pharmArray = JsonUtil.optJSONArray(json, "pharmacies", (JSONArray)null);
		
		if (null != pharmArray) {
			for (int i = 0; i < pharmArray.length(); i++) {
				try {
					pharmacies.add(Pharmacy.fromJson(pharmArray.getJSONObject(i)));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			pharmacyList.setPharmacies(pharmacies);
		}
		
		return pharmacyList;
	}
}
