/*
 * Describes one medicine line in an order and builds it from a JSON object or from an Android
 * Parcel. fromJson reads the medicine fields, an array of description sections and a list of
 * cartoon instructions, and always returns a new item with selected cleared. The Parcel
 * constructor and writeToParcel move only nine scalar fields, in the same fixed order. The video
 * title, video URL, tips, description sections, cartoon instructions and selection come back at
 * their defaults after a parcel round trip.
 */
package com.renvinix.yaodongli.framework.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.raldalia.core.util.JsonUtil;

public class OrderItem implements Parcelable {
	private String name;
	private int quantity;
	private String producer;
	private String price;
	private String specification;
	private int id;
	private int otc;
	private int specialId;
	private String thumbImageUrl;
	private String videoTitle;
	private String videoUrl;
	private String tips;

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public ArrayList getCartoonInstructions() {
		return cartoonInstructions;
	}

	public void setCartoonInstructions(ArrayList cartoonInstructions) {
		this.cartoonInstructions = cartoonInstructions;
	}

	/**
	 * Null when the JSON had no cartoonInstructions array or an empty one; otherwise it holds the
	 * parsed CartoonInstruction entries.
	 */
	private ArrayList cartoonInstructions;
	/**
	 * When present, this array has the same length as the JSON description array. A slot stays
	 * null if that element could not be read as an object.
	 */
	private Medicine.MedicineSection[] descriptions;
	/**
	 * Always false after fromJson, and not carried through a Parcel.
	 */
	private boolean selected;

	public String getVideoTitle() {
		return videoTitle;
	}

	public void setVideoTitle(String videoTitle) {
		this.videoTitle = videoTitle;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public Medicine.MedicineSection[] getDescriptions() {
		return descriptions;
	}

	public void setDescriptions(Medicine.MedicineSection[] descriptions) {
		this.descriptions = descriptions;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public OrderItem() {
		super();
	}

	/**
	 * @return String return the thumbImageUrl
	 */
	public String getThumbImageUrl() {
		return thumbImageUrl;
	}

	/**
	 * @param thumbImageUrl
	 *            set the thumbImageUrl
	 */
	public void setThumbImageUrl(String thumbImageUrl) {
		this.thumbImageUrl = thumbImageUrl;
	}

	public int getSpecialId() {
		return specialId;
	}

	public void setSpecialId(int specialId) {
		this.specialId = specialId;
	}

	public void setOtc(int otc) {
		this.otc = otc;
	}

	public void setSpecification(String specification) {
		this.specification = specification;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setProducer(String producer) {
		this.producer = producer;
	}

	public String getProducer() {
		return producer;
	}

	public int getOtc() {
		return otc;
	}

	public String getPrice() {
		return price;
	}

	public String getSpecification() {
		return specification;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	/**
	 * Reads in exactly the order writeToParcel writes: four strings, four ints, then the thumbnail
	 * URL. Adding or moving a field here needs the same change there, or every later value is read
	 * from the wrong place.
	 */
	public OrderItem(Parcel source) {
		setName(source.readString());
		setProducer(source.readString());
		setPrice(source.readString());
		setSpecification(source.readString());
		setId(source.readInt());
		setQuantity(source.readInt());
		setOtc(source.readInt());
		setSpecialId(source.readInt());
		setThumbImageUrl(source.readString());
	}

	/**
	 * Android looks up this static field by name to rebuild items from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new OrderItemCreator();

	/**
	 * Builds an item from a JSON object, with -1 as the fallback for absent integer fields and
	 * null for absent strings. Unlike ShopDetail.fromJson and FreightInfo.fromJson, it never
	 * returns null.
	 */
	public static OrderItem fromJson(JSONObject jsonObject) {
		OrderItem orderItem = new OrderItem();
		String name = null;
		int quantity = -1;
		String producer = null;
		String price = null;
		String specification = null;
		int id = -1;
		int otc = -1;
		int specialId = -1;
		String thumbImageUrl = null;
		String videoTitle = null;
		String videoUrl = null;
		String tips = null;

		Medicine.MedicineSection[] stepInfos = null;
		name = JsonUtil.getString(jsonObject, "medicineName", (String) null);
		id = JsonUtil.getInt(jsonObject, "medicineId", -1);
		quantity = JsonUtil.getInt(jsonObject, "quantity", -1);
		otc = JsonUtil.getInt(jsonObject, "medicineOtc", -1);
		specialId = JsonUtil.getInt(jsonObject, "medicineSpecialId", -1);
		producer = JsonUtil.getString(jsonObject, "medicineProducer", (String) null);
		price = JsonUtil.getString(jsonObject, "medicinePrice", (String) null);
		specification = JsonUtil.getString(jsonObject, "medicineSpecification",
				(String) null);
		thumbImageUrl = JsonUtil.getString(jsonObject, "medicineThumbImageUrl",
				(String) null);
		videoTitle = JsonUtil.getString(jsonObject, "videoTitle", (String) null);
		videoUrl = JsonUtil.getString(jsonObject, "videoUrl", (String) null);
		tips = JsonUtil.getString(jsonObject, "tips", (String) null);
		JSONArray descriptionsInfos = JsonUtil.optJSONArray(jsonObject, "description",
				(JSONArray) null);
		// A missing or empty array leaves descriptions null rather than a zero-length array.
		if (descriptionsInfos != null && descriptionsInfos.length() > 0) {
			// The array is sized from the JSON before parsing, so index i in the result matches
			// index i in the JSON. For example, three elements where the second is not an object
			// give [section, null, section].
			stepInfos = new Medicine.MedicineSection[descriptionsInfos.length()];
			for (int i = 0; i < descriptionsInfos.length(); i++) {
				JSONObject descriptionsInfo;
				try {
					descriptionsInfo = descriptionsInfos.getJSONObject(
							i);
					Medicine.MedicineSection stepInfo = Medicine.MedicineSection
							.fromJson(descriptionsInfo);
					stepInfos[i] = stepInfo;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		JSONArray cartoonInfos = JsonUtil.optJSONArray(jsonObject, "cartoonInstructions",
				(JSONArray) null);
		// Elements that fail getJSONObject are logged and skipped, so this list can be shorter
		// than the JSON array: three elements with one bad element give two entries.
		ArrayList videos = new ArrayList();
		if (cartoonInfos != null && cartoonInfos.length() > 0) {
			for (int i = 0; i < cartoonInfos.length(); i++) {
				try {
					CartoonInstruction video = CartoonInstruction
							.fromJson(cartoonInfos.getJSONObject(i));
					videos.add(video);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			// A missing or empty array yields null, not an empty list, so callers must check
			// getCartoonInstructions for null.
			videos = null;
		}
		orderItem.setVideoTitle(videoTitle);
		orderItem.setVideoUrl(videoUrl);
		orderItem.setTips(tips);
		orderItem.setDescriptions(stepInfos);
		orderItem.setSpecialId(specialId);
		orderItem.setOtc(otc);
		orderItem.setQuantity(quantity);
		orderItem.setId(id);
		orderItem.setSpecification(specification);
		orderItem.setProducer(producer);
		orderItem.setPrice(price);
		orderItem.setName(name);
		orderItem.setThumbImageUrl(thumbImageUrl);
		orderItem.setCartoonInstructions(videos);
		// A freshly parsed item always starts unselected.
		orderItem.setSelected(false);

		return orderItem;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Only these nine fields are written. Keep this order in step with the Parcel constructor.
		dest.writeString(name);
		dest.writeString(producer);
		dest.writeString(price);
		dest.writeString(specification);
		dest.writeInt(id);
		dest.writeInt(quantity);
		dest.writeInt(otc);
		dest.writeInt(specialId);
		dest.writeString(thumbImageUrl);
	}

}
