/*
 * Holds a shop's profile, ratings, qualification data and remark tags, built from a JSON object by
 * fromJson. It is Serializable, so instances can go through Java object serialization. fromJson
 * returns null for a null input. Otherwise it reads each scalar with a fallback and copies the two
 * string arrays into lists. Stars, counts and rates are all kept as strings exactly as the JSON
 * gives them, with no numeric parsing.
 */
package com.renvinix.yaodongli.framework.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.raldalia.core.util.JsonUtil;

public class ShopDetail implements Serializable {
	private int id;
	private String name;
	private String imageUrl;
	private String state;
	private String description;
	private String title;
	private String phone;
	/**
	 * replyCount, goodRemarkRate and the two stars are held as text, so callers that need numbers
	 * must parse them.
	 */
	private String replyCount;
	private String goodRemarkRate;
	private String huanxinUsername;

	private String serviceStar;
	private String proStar;

	private String qualifiedImageUrl;
	/**
	 * Null when the JSON had no qualifiedInfo array or an empty one; otherwise one string per
	 * array element, and an entry may be null.
	 */
	private ArrayList qualifiedInfo;

	private String replyServiceNum;

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getReplyCount() {
		return replyCount;
	}

	public void setReplyCount(String replyCount) {
		this.replyCount = replyCount;
	}

	public String getGoodRemarkRate() {
		return goodRemarkRate;
	}

	public void setGoodRemarkRate(String goodRemarkRate) {
		this.goodRemarkRate = goodRemarkRate;
	}

	public List getRemarksTags() {
		return remarksTags;
	}

	public void setRemarksTags(List remarksTags) {
		this.remarksTags = remarksTags;
	}

	/**
	 * Follows the same rules as qualifiedInfo: null for a missing or empty remarksTags array,
	 * otherwise one entry per element.
	 */
	private List remarksTags;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getServiceStar() {
		return serviceStar;
	}

	public void setServiceStar(String serviceStar) {
		this.serviceStar = serviceStar;
	}

	public String getProStar() {
		return proStar;
	}

	public void setProStar(String proStar) {
		this.proStar = proStar;
	}

	public String getQualifiedImageUrl() {
		return qualifiedImageUrl;
	}

	public void setQualifiedImageUrl(String qualifiedImageUrl) {
		this.qualifiedImageUrl = qualifiedImageUrl;
	}

	public ArrayList getQualifiedInfo() {
		return qualifiedInfo;
	}

	public void setQualifiedInfo(ArrayList qualifiedInfo) {
		this.qualifiedInfo = qualifiedInfo;
	}

	public String getHuanxinUsername() {
		return huanxinUsername;
	}

	public void setHuanxinUsername(String huanxinUsername) {
		this.huanxinUsername = huanxinUsername;
	}

	public void setReplyServiceNum(String replyServiceNum) {
		this.replyServiceNum = replyServiceNum;
	}

	/**
	 * Returns null only when jsonObject is null. Otherwise it returns a filled instance, with -1
	 * as the id fallback and null for each absent string.
	 */
	public static ShopDetail fromJson(JSONObject jsonObject) {
		ShopDetail shopDetail = null;
		int id = -1;
		String name = null;
		String imageUrl = null;
		String state = null;
		String description = null;
		String title = null;
		String phone = null;
		String replyCount = null;
		String goodRemarkRate = null;

		String huanxinUsername = null;

		String qualifiedImageUrl = null;
		String serviceStar = null;
		String proStar = null;

		String replyServiceNum = null;

		JSONArray qualifiedInfoJsonObject = null;
		// Both lists hold String elements, though the fields are declared as a raw ArrayList and a
		// raw List.
		ArrayList<String> qualifiedInfo = null;
		JSONArray remarksTagsJsonArray = null;
		ArrayList<String> remarksTags = null;
		if (jsonObject != null) {
			shopDetail = new ShopDetail();
			state = JsonUtil.getString(jsonObject, "state", (String) null);
			id = JsonUtil.getInt(jsonObject, "id", -1);
			name = JsonUtil.getString(jsonObject, "name", (String) null);
			title = JsonUtil.getString(jsonObject, "title", (String) null);
			description = JsonUtil.getString(jsonObject, "description", (String) null);
			imageUrl = JsonUtil.getString(jsonObject, "imageUrl", (String) null);

			phone = JsonUtil.getString(jsonObject, "phone", (String) null);
			replyCount = JsonUtil.getString(jsonObject, "replyCount", (String) null);
			huanxinUsername = JsonUtil.getString(jsonObject, "huanxinUsername",
					(String) null);
			goodRemarkRate = JsonUtil.getString(jsonObject, "goodRemarkRate",
					(String) null);

			qualifiedImageUrl = JsonUtil.getString(jsonObject, "qualifiedImageUrl",
					(String) null);
			serviceStar = JsonUtil.getString(jsonObject, "serviceStar", (String) null);
			proStar = JsonUtil.getString(jsonObject, "proStar", (String) null);

			qualifiedInfoJsonObject = JsonUtil.optJSONArray(jsonObject, "qualifiedInfo",
					(JSONArray) null);
			remarksTagsJsonArray = JsonUtil.optJSONArray(jsonObject, "remarksTags",
					(JSONArray) null);

			replyServiceNum = JsonUtil.getString(jsonObject, "replyServiceNum",
					(String) null);

			// A missing or empty array leaves qualifiedInfo null rather than an empty list.
			if (qualifiedInfoJsonObject != null
					&& qualifiedInfoJsonObject.length() > 0) {
				qualifiedInfo = new ArrayList<String>();
				for (int i = 0; i < qualifiedInfoJsonObject.length(); i++) {
					String qualifiedItem = null;
					try {
						qualifiedItem = qualifiedInfoJsonObject.getString(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// add runs outside the try, so an element whose getString throws still adds a
					// null. The list length always equals the array length: three elements with
					// the middle one unreadable give [a, null, c].
					qualifiedInfo.add(qualifiedItem);
				}
			} else {
				qualifiedInfo = null;
			}

			// A missing or empty array leaves remarksTags null rather than an empty list.
			if (remarksTagsJsonArray != null
					&& remarksTagsJsonArray.length() > 0) {
				remarksTags = new ArrayList<String>();
				for (int i = 0; i < remarksTagsJsonArray.length(); i++) {
					String tag = null;
					try {
						tag = remarksTagsJsonArray.getString(i);
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// As with qualifiedInfo, a failed element is kept as a null tag, so positions
					// match the JSON array.
					remarksTags.add(tag);
				}
			} else {
				remarksTags = null;
			}

			// Setters run only after both arrays are parsed. JSONExceptions from single elements
			// are caught inside the loops, so they never stop the object being built.
			shopDetail.setId(id);
			shopDetail.setImageUrl(imageUrl);
			shopDetail.setDescription(description);
			shopDetail.setName(name);
			shopDetail.setTitle(title);
			shopDetail.setState(state);
			shopDetail.setPhone(phone);
			shopDetail.setServiceStar(serviceStar);
			shopDetail.setProStar(proStar);
			shopDetail.setHuanxinUsername(huanxinUsername);
			shopDetail.setReplyCount(replyCount);
			shopDetail.setGoodRemarkRate(goodRemarkRate);
			shopDetail.setRemarksTags(remarksTags);
			shopDetail.setQualifiedImageUrl(qualifiedImageUrl);
			shopDetail.setQualifiedInfo(qualifiedInfo);

			shopDetail.setReplyServiceNum(replyServiceNum);
		}
		return shopDetail;
	}

}
