/*
 * Holds the text for a dialog: a title, a message, two button captions and a consult message.
 * fromJson fills it from a JSON object that uses the same camelCase key names.
 */
package com.renvinix.yaodongli.framework.entity;

import org.json.JSONObject;

import com.raldalia.core.util.JsonUtil;

public class AlertInfo {
	private String title;
	private String message;
	private String leftButtonTitle;
	private String rightButtonTitle;
	private String consultMessage;
	
	public String getConsultMessage() {
		return consultMessage;
	}
	
	public void setConsultMessage(String consultMessage) {
		this.consultMessage = consultMessage;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getMessage() {
		return message;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	public String getLeftButtonTitle() {
		return leftButtonTitle;
	}
	
	public void setLeftButtonTitle(String leftButtonTitle) {
		this.leftButtonTitle = leftButtonTitle;
	}
	
	public String getRightButtonTitle() {
		return rightButtonTitle;
	}
	
	public void setRightButtonTitle(String rightButtonTitle) {
		this.rightButtonTitle = rightButtonTitle;
	}
	
	/**
	 * Never returns null. If the JSON is null the fields stay null, and any key that is missing is
	 * stored as null through the explicit null default. A caller therefore has to check each field
	 * rather than the object itself.
	 */
	public static AlertInfo fromJson(JSONObject json) {
		AlertInfo ai = new AlertInfo();
		if(json != null){
			
			String title = JsonUtil.getString(json, "title", (String)null);
			ai.setTitle(title);
			
			String message = JsonUtil.getString(json, "message", (String)null);
			ai.setMessage(message);
			
			String leftButtonTitle = JsonUtil.getString(json, "leftButtonTitle", (String)null);
			ai.setLeftButtonTitle(leftButtonTitle);
			
			String rightButtonTitle = JsonUtil.getString(json, "rightButtonTitle", (String)null);
			ai.setRightButtonTitle(rightButtonTitle);
			
			String consultMessage = JsonUtil.getString(json, "consultMessage", (String)null);
			ai.setConsultMessage(consultMessage);
		}
		return ai;
	}
}
