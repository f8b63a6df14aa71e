/*
 * Holds login credentials and builds the JSON login body from phone, password and captcha.
 */
package com.renvinix.yaodongli.framework.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest {
	private String phone;
	private String password;
	private String captcha;

	public String getPhone() {
		return phone;
	}

	public String getPassword() {
		return password;
	}

	public String getCaptcha() {
		return captcha;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setCaptcha(String captcha) {
		this.captcha = captcha;
	}

	/**
	 * The arguments come in the order captcha, phone, password, which differs from the order the
	 * keys are written. On a JSONException the trace is printed and whatever keys were already
	 * added are returned.
	 */
	public static JSONObject toLoginJson(String captcha, String phone, String password) {
		JSONObject loginJson = new JSONObject();
		try {
			loginJson.put("phone", phone);
			loginJson.put("password", password);
			loginJson.put("captcha", captcha);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return loginJson;
	}
}
