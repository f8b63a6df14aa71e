/*
 * Holds a name, id and description for a medicine, parcelled in the order name, id, description.
 * The image URL and the description share one field, and getSpecialId returns the same id as
 * getId.
 */
package com.renvinix.yaodongli.framework.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SpecialMedicine implements Parcelable {
	private String name;
	private int id;

	private String description;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Reads in the same order writeToParcel writes: name, id, description.
	 */
	public SpecialMedicine(Parcel source) {
		setName(source.readString());
		setId(source.readInt());
		setDescription(source.readString());
	}

	public static final Parcelable.Creator CREATOR = new SpecialMedicineCreator();

	public SpecialMedicine() {
		super();
	}

	/**
	 * @param name
	 *            set the name
	 */
	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * The medicine's image URL is kept as its description.
	 */
	public String getImage() {
		return description;
	}

	/**
	 * Overwrites the description, so a later setDescription replaces the image URL, and a later
	 * setImageUrl replaces the description.
	 */
	public void setImageUrl(String imageUrl) {
		this.description = imageUrl;
	}

	/**
	 * The medicine id a special coupon applies to.
	 */
	public int getSpecialId() {
		return id;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Keep this order matched with the Parcel constructor.
		dest.writeString(name);
		dest.writeInt(id);
		dest.writeString(description);
	}
}
