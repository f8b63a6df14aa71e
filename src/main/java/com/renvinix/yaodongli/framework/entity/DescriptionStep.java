package com.renvinix.yaodongli.framework.entity;

import java.util.ArrayList;

/**
 * Plain holder for one instruction step. step and imageUrl can be set here but have no getters in
 * this class.
 */
public class DescriptionStep {
	private String title;
	private ArrayList items;

	/**
	 * @param step
	 *            set the step
	 */
	public void setStep(int step) {
		this.step = step;
	}

	private String content;
	private int step;
	private String imageUrl;

	/**
	 * @return String return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @param title
	 *            set the title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return String return the content
	 */
	public String getContent() {
		return content;
	}

	/**
	 * @param content
	 *            set the content
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * @param imageUrl
	 *            set the imageUrl
	 */
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public ArrayList getItems() {
		return items;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}
}
