/*
 * Holds one feedback message and builds its request parameters.
 */
package com.renvinix.yaodongli.framework.entity;

import java.util.HashMap;

/**
 * One feedback message: its text and the contact the user left.
 */
public class FeedbackRequest {
	private String content;
	private String contact;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getContact() {
		return contact;
	}

	public void setContact(String contact) {
		this.contact = contact;
	}

	/**
	 * Works without an instance; the map has the keys content and contact, and a null argument is
	 * kept as a null value.
	 */
	public static HashMap toParams(String content, String contact) {
		HashMap params = new HashMap();
		params.put("content", content);
		params.put("contact", contact);
		return params;
	}
}
