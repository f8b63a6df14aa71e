/*
 * Holds a shop token with its shop id, image, title, integer value and expiry string, built from
 * JSON by fromJson. fromJson always creates a new instance and fills all six fields.
 */
package com.renvinix.yaodongli.framework.entity;

import org.json.JSONObject;

import com.raldalia.core.util.JsonUtil;

public class ShopToken {
	private int shopId;
	private String imageUrl;
	private String title;
	private int value;
	private String token;
	/**
	 * Kept as the raw string from the JSON; no date parsing happens here.
	 */
	private String expiresAt;

	public int getShopId() {
		return shopId;
	}

	public void setShopId(int shopId) {
		this.shopId = shopId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getValue() {
		return value;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getExpiresAt() {
		return expiresAt;
	}

	public void setExpiresAt(String expiresAt) {
		this.expiresAt = expiresAt;
	}

	/**
	 * Integer fields fall back to -1 and strings to null, the fallbacks this code hands to
	 * JsonUtil, so a shopId or value of -1 can mark an absent key.
	 */
	public static ShopToken fromJson(JSONObject jsonObject) {
		ShopToken shopToken = new ShopToken();
		int shopId = -1;
		String imageUrl = null;
		String title = null;
		int value = -1;
		String token = null;
		String expiresAt = null;
		shopId = JsonUtil.getInt(jsonObject, "shopId", -1);
		imageUrl = JsonUtil.getString(jsonObject, "imageUrl", (String) null);
		title = JsonUtil.getString(jsonObject, "title", (String) null);
		value = JsonUtil.getInt(jsonObject, "value", -1);
		token = JsonUtil.getString(jsonObject, "token", (String) null);
		expiresAt = JsonUtil.getString(jsonObject, "expiresAt", (String) null);

		shopToken.setShopId(shopId);
		shopToken.setImageUrl(imageUrl);
		shopToken.setTitle(title);
		shopToken.setValue(value);
		shopToken.setToken(token);
		shopToken.setExpiresAt(expiresAt);
		return shopToken;
	}
}
