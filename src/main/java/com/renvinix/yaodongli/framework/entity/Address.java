/*
 * Holds one delivery address record and builds the JSON body for one. toAddressJson is static and
 * takes every value as an argument, so it never reads an Address instance, and the getters and
 * setters work apart from it.
 */
package com.renvinix.yaodongli.framework.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class Address {
	private String community;
	public String getCommunity() {
		return community;
	}
	public void setCommunity(String community) {
		this.community = community;
	}
	public String getLocation() {
		return location;
	}
	public void setLocation(String location) {
		this.location = location;
	}

	private String location;
	private String consignee;
	private String phone;
	private String address;
	private boolean defaultFlag;

	public String getConsignee() {
		return consignee;
	}

	public String getPhone() {
		return phone;
	}

	public String getAddress() {
		return address;
	}

	public boolean isDefault() {
		return defaultFlag;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/**
	 * Puts the six arguments under fixed keys, with isDefault stored as a JSON boolean. If put
	 * throws a JSONException, the stack trace is printed and the partly filled object is still
	 * returned rather than failing.
	 */
	public static JSONObject toAddressJson(boolean isDefault, String phone,
			String reciever, String address,String communityName,String location) {
		JSONObject addressJson = new JSONObject();
		try {
			addressJson.put("consigne", reciever);
			addressJson.put("community", communityName);
			addressJson.put("address", address);
			addressJson.put("phone", phone);
			addressJson.put("is_default", isDefault);
			addressJson.put("location", location);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return addressJson;
	}
}
