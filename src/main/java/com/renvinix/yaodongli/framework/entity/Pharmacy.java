/*
 * A pharmacy record with name, telephone, distance and address, built from a JSON object by
 * fromJson.
 */
package com.renvinix.yaodongli.framework.entity;

import java.util.ArrayList;

import com.raldalia.core.util.JsonUtil;

import org.json.JSONObject;

/**
 * Extends ArrayList, but fromJson only sets the four fields below and never adds list elements, so
 * the list part of a parsed Pharmacy is empty.
 */
public class Pharmacy extends ArrayList {
	private String name;
	private String telephone;
	private String distance;
	private String address;
	
	public void setName(String name) {
		this.name = name;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Always returns a new Pharmacy; each missing key becomes null. The input is not null-checked
	 * here, unlike Medicine.fromJson.
	 */
	public static Pharmacy fromJson(JSONObject json) {
		Pharmacy pharm = new Pharmacy();
		
		String name = JsonUtil.getString(json, "name", (String)null);
		String telephone = JsonUtil.getString(json, "telephone", (String)null);
		String distance = JsonUtil.getString(json, "distance", (String)null);
		String address = JsonUtil.getString(json, "address", (String)null);
		
		pharm.setAddress(address);
		pharm.setDistance(distance);
		pharm.setName(name);
		pharm.setTelephone(telephone);
		
		return pharm;
	}
}
