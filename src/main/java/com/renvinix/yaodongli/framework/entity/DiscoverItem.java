package com.renvinix.yaodongli.framework.entity;

/**
 * One essay of the knowledge list. The essay type is read back as the type and the creation time
 * as the time.
 */
public class DiscoverItem {
	private int id;
	private String title;
	private String createdAt;
	private String summary;
	private String docUrl;
	private String imageUrl;
	private String essayType;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Getter and setter names differ but share createdAt. The text is returned as it was set,
	 * unparsed.
	 */
	public String getTime() {
		return createdAt;
	}

	public void setCreatedAt(String createdAt) {
		this.createdAt = createdAt;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getDocUrl() {
		return docUrl;
	}

	public void setDocUrl(String docUrl) {
		this.docUrl = docUrl;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * Getter and setter names differ but share essayType.
	 */
	public String getType() {
		return essayType;
	}

	public void setEssayType(String essayType) {
		this.essayType = essayType;
	}
}
