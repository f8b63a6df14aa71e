package com.renvinix.yaodongli.framework.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable value object for a movement entry; it is rebuilt through CREATOR from the same field
 * sequence it writes.
 */
public class Movement implements Parcelable {
	private int duration;
	private String description;
	private String videoUrl;
	private String imageUrl;
	private int type;
	private String name;

	/**
	 * Fields are read back in exactly the order writeToParcel writes them: type, name, imageUrl,
	 * description, videoUrl, duration. Adding or reordering a field means changing both methods
	 * together.
	 */
	public Movement(Parcel source) {
		setType(source.readInt());
		setName(source.readString());
		setImageUrl(source.readString());
		setDescription(source.readString());
		setVideoUrl(source.readString());
		setDuration(source.readInt());
	}

	public static final Parcelable.Creator CREATOR = new MovementCreator();

	public Movement() {
		super();
	}

	/**
	 * @return int return the duration
	 */
	public int getDuration() {
		return duration;
	}

	/**
	 * @param duration set the duration
	 */
	public void setDuration(int duration) {
		this.duration = duration;
	}

	/**
	 * @return String return the description
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @param description set the description
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @return String return the videoUrl
	 */
	public String getVideoUrl() {
		return videoUrl;
	}

	/**
	 * @param videoUrl set the videoUrl
	 */
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	/**
	 * @return String return the imageUrl
	 */
	public String getImageUrl() {
		return imageUrl;
	}

	/**
	 * @param imageUrl set the imageUrl
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * @return int return the type
	 */
	public int getType() {
		return type;
	}

	/**
	 * @param type set the type
	 */
	public void setType(int type) {
		this.type = type;
	}

	/**
	 * @return String return the name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name set the name
	 */
	public void setName(String name) {
		this.name = name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order must mirror the Parcel constructor; a mismatch shifts every later read onto
	 * the wrong field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeString(name);
		dest.writeString(imageUrl);
		dest.writeString(description);
		dest.writeString(videoUrl);
		dest.writeInt(duration);
	}
}
