/*
 * Models a medicine detail record and builds it from server JSON. Medicine.fromJson reads the
 * scalar fields and then turns four nested arrays into a MedicineSection array, an images list, a
 * cartoon-instruction list and a recommended-medicines list. Each nested element is parsed on its
 * own, so one bad element is skipped or left as a gap without stopping the rest. The nested
 * MedicineSection type holds one name and description pair and parses itself from JSON.
 */
package com.renvinix.yaodongli.framework.entity;

import java.io.Serializable;
import java.util.ArrayList;

import com.raldalia.core.util.JsonUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Medicine implements Serializable {
	private int id;
	private String name;
	private String generalName;
	private String producer;
	private String price;
	private String governmentReferentialPrice;
	public void setGovernmentReferentialPrice(String governmentReferentialPrice) {
		this.governmentReferentialPrice = governmentReferentialPrice;
	}

	private boolean otc;
	private boolean hasComments;
	/**
	 * Filled from the "otc" key, while the boolean otc field comes from "isOtc". The two are
	 * separate values, and -1 means the key was absent.
	 */
	private int otcCode;
	private int specialId;
	private String categoryName;
	private MedicineSection[] description;
	private String thumbImageUrl;
	/**
	 * Holds TextEntity objects whose text is an image URL. It is null, not empty, when the JSON
	 * has no image entries.
	 */
	private ArrayList images;
	private
	int stock;
	public int getStock() {
		return stock;
	}

	private String medicineSpecification;

	public String getMedicineSpecification() {
		return medicineSpecification;
	}

	public void setMedicineSpecification(String medicineSpecification) {
		this.medicineSpecification = medicineSpecification;
	}

	/**
	 * 药品漫画说明
	 */
	private ArrayList cartoonInstructions;
	/**
	 * 视频标题
	 */
	private String videoTitle;
	/**
	 * 视频url
	 */
	private String videoUrl;

	private String tips;
	
	public ArrayList getCartoonInstructions() {
		return cartoonInstructions;
	}

	public void setCartoonInstructions(ArrayList cartoonInstructions) {
		this.cartoonInstructions = cartoonInstructions;
	}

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

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public void setStock(int stock) {
		this.stock = stock;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setGeneralName(String generalName) {
		this.generalName = generalName;
	}

	public void setProducer(String producer) {
		this.producer = producer;
	}

	public void setOtc(boolean otc) {
		this.otc = otc;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public void setDescription(MedicineSection[] description) {
		this.description = description;
	}

	public void setHasComments(boolean hasComments) {
		this.hasComments = hasComments;
	}

	public String getGovernmentReferentialPrice() {
		return governmentReferentialPrice;
	}

	public void setOtcCode(int otcCode) {
		this.otcCode = otcCode;
	}

	/**
	 * Returns null only for a null JSON. Missing keys get these defaults: id 0, price and
	 * governmentReferentialPrice "" (not null), otc code, specialId and stock -1, the two booleans
	 * false, and null for the other strings.
	 */
	public static Medicine fromJson(JSONObject json) {
		Medicine medicine = new Medicine();
		
		if (null != json) {
			int id = JsonUtil.getInt(json, "id", 0);
			medicine.setId(id);
			
			String name = JsonUtil.getString(json, "name", (String)null);
			medicine.setName(name);
			
			String generalName = JsonUtil.getString(json, "generalName", (String)null);
			medicine.setGeneralName(generalName);
			
			String producer = JsonUtil.getString(json, "producer", (String)null);
			medicine.setProducer(producer);
			
			String price = JsonUtil.getString(json, "price", "");
			medicine.setPrice(price);
			
			String governmentReferentialPrice = JsonUtil.getString(json, "governmentReferentialPrice", "");
			medicine.setGovernmentReferentialPrice(governmentReferentialPrice);
			
			boolean isOtc = JsonUtil.getBoolean(json, "isOtc", false);
			medicine.setOtc(isOtc);
			
			boolean hasComments = JsonUtil.getBoolean(json, "hasComments", false);
			medicine.setHasComments(hasComments);
			
			int otcCode = JsonUtil.getInt(json, "otc", -1);
			medicine.setOtcCode(otcCode);
			
			int specialId = JsonUtil.getInt(json, "specialId", -1);
			medicine.setSpecialId(specialId);
			
			int stock = JsonUtil.getInt(json, "stock", -1);
			medicine.setStock(stock);
			
			String categoryName = JsonUtil.getString(json, "categoryName", (String)null);
			medicine.setCategoryName(categoryName);
			
			String thumbImageUrl = JsonUtil.getString(json, "thumbImageUrl", (String)null);
			
			String medicineSpecification = JsonUtil.getString(json, "medicineSpecification", (String)null);
			medicine.setMedicineSpecification(medicineSpecification);
			
			medicine.setThumbImageUrl(thumbImageUrl);
			
			// Stays null when "description" is absent or empty. Otherwise the array is sized to
			// the JSON length, and an element that is not an object leaves a null slot. For
			// example, three entries whose second is a string give [s0, null, s2].
			MedicineSection[] description = null;
			
			JSONArray array = JsonUtil.optJSONArray(json, "description", (JSONArray)null);
			if (null != array && array.length() > 0) {
				description = new MedicineSection[array.length()];
				
				for (int i = 0; i < array.length(); i++) {
					try {
						description[i] = MedicineSection.fromJson(array.getJSONObject(i));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			medicine.setDescription(description);
			
			ArrayList images = new ArrayList<>();
			array = JsonUtil.optJSONArray(json, "images", (JSONArray)null);
			
			// An element that is not an object, or has no "imageUrl", throws JSONException and is
			// skipped, so the list can be shorter than the JSON array. An absent or empty array
			// sets images to null.
			if (null != array && array.length() > 0) {
				TextEntity cursor = null;
				for (int i = 0; i < array.length(); i++) {
					cursor = new TextEntity();
					
					try {
						JSONObject jo = array.getJSONObject(i);
						String imageUrl = jo.getString("imageUrl");
						cursor.setText(imageUrl);
						images.add(cursor);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			} else {
				images = null;
			}
			medicine.setImages(images);

			String tips = JsonUtil.getString(json, "tips",(String) null);
			medicine.setTips(tips);

			String videoTitle = JsonUtil.getString(json, "videoTitle",(String) null);
			medicine.setVideoTitle(videoTitle);

			String videoUrl = JsonUtil.getString(json, "videoUrl",(String) null);
			medicine.setVideoUrl(videoUrl);

			ArrayList ca = null;
			array = JsonUtil.optJSONArray(json, "cartoonInstructions", (JSONArray) null);
			// The list is created first and replaced with null when the array is absent or empty.
			// Callers therefore see null rather than an empty list.
			ca = new ArrayList<CartoonInstruction>();
			if (null != array && array.length() > 0) {

				for (int i = 0; i < array.length(); i++) {
					try {
						ca.add(CartoonInstruction.fromJson(array.getJSONObject(i)));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else
				ca = null;
			medicine.setCartoonInstructions(ca);
			
			// Stays null unless "recommendMedicines" has at least one entry. Each element is
			// handed to MedicineItem.parse, and elements that are not objects are skipped.
			ArrayList recommendMedicines = null;
			JSONArray medicineArray = JsonUtil.optJSONArray(json, "recommendMedicines", (JSONArray)null);
			
			if (null != medicineArray && medicineArray.length() > 0) {
				recommendMedicines = new ArrayList<>();
				
				for (int i = 0; i < medicineArray.length(); i++) {
					try {
						recommendMedicines.add(MedicineItem.parse(medicineArray.getJSONObject(i)));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			medicine.setRecommendMedicines(recommendMedicines);
		}
		
		// The Medicine built above is discarded for a null input, so this method yields null where
		// AlertInfo.fromJson yields an empty object.
		return null != json ? medicine : null;
	}
	
	public void setSpecialId(int specialId) {
		this.specialId = specialId;
	}

	public ArrayList getImages() {
		return images;
	}

	public String getThumbImageUrl() {
		return thumbImageUrl;
	}

	public void setThumbImageUrl(String thumbImageUrl) {
		this.thumbImageUrl = thumbImageUrl;
	}

	public void setImages(ArrayList images) {
		this.images = images;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getGeneralName() {
		return generalName;
	}

	public String getPrice() {
		return price;
	}

	public MedicineSection[] getDescription() {
		return description;
	}
	
	private ArrayList recommendMedicines;
	
	public ArrayList getRecommendMedicines() {
		return recommendMedicines;
	}
	
	public void setRecommendMedicines(ArrayList recommendMedicines) {
		this.recommendMedicines = recommendMedicines;
	}

	/**
	 * Immutable name and description pair; both are set only by the constructor.
	 */
	public static class MedicineSection implements Serializable {
		private String name;
		private String description;
		
		public String getName() {
			return name;
		}

		public String getDescription() {
			return description;
		}

		public MedicineSection(String name, String description) {
			this.name = name;
			this.description = description;
		}
		
		/**
		 * Missing keys become "" rather than null, so getName and getDescription on a parsed
		 * section do not return null for an absent key.
		 */
		public static MedicineSection fromJson(JSONObject json) {
			String name = JsonUtil.getString(json, "name", "");
			String description = JsonUtil.getString(json, "description", "");
			
			return new MedicineSection(name, description);
		}
	}
}
