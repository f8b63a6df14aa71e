/*
 * Holds the text, images and link for a share dialog and the content being shared. fromJson reads
 * snake_case keys such as "share_url", unlike AlertInfo's camelCase keys.
 */
package com.renvinix.yaodongli.framework.entity;

import org.json.JSONObject;

import com.raldalia.core.util.JsonUtil;

public class ShareInfo {
	private String title;
	private String content;
	/**
	 * Like rightButtonTitle, this field has a setter but no getter in this class.
	 */
	private String leftButtonTitle;
	private String rightButtonTitle;
	private String mainImage;
	private String shareTitle;
	private String shareDescription;
	private String shareUrl;
	private String shareIcon;
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public String getContent() {
		return content;
	}
	
	public void setContent(String content) {
		this.content = content;
	}
	
	public void setLeftButtonTitle(String leftButtonTitle) {
		this.leftButtonTitle = leftButtonTitle;
	}

	public void setRightButtonTitle(String rightButtonTitle) {
		this.rightButtonTitle = rightButtonTitle;
	}

	public String getMainImage() {
		return mainImage;
	}

	public void setMainImage(String mainImage) {
		this.mainImage = mainImage;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareDescription() {
		return shareDescription;
	}

	public void setShareDescription(String shareDescription) {
		this.shareDescription = shareDescription;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getShareIcon() {
		return shareIcon;
	}

	public void setShareIcon(String shareIcon) {
		this.shareIcon = shareIcon;
	}

	/**
	 * Always returns a new object and does not null-check the input. Each absent key is stored as
	 * null through the explicit null default, for example a missing "share_icon" leaves
	 * getShareIcon() null.
	 */
	public static ShareInfo fromJson(JSONObject json) {
		ShareInfo si = new ShareInfo();
		
		String title = JsonUtil.getString(json, "title", (String)null);
		si.setTitle(title);
		
		String content = JsonUtil.getString(json, "content", (String)null);
		si.setContent(content);
		
		// The JSON keys use underscores while the setters use camelCase. Renaming either side
		// means keeping this mapping in step.
		String leftButtonTitle = JsonUtil.getString(json, "left_button_title", (String)null);
		si.setLeftButtonTitle(leftButtonTitle);
		
		String rightButtonTitle = JsonUtil.getString(json, "right_button_title", (String)null);
		si.setRightButtonTitle(rightButtonTitle);
		
		String mainImage = JsonUtil.getString(json, "main_image", (String)null);
		si.setMainImage(mainImage);
		
		String shareTitle = JsonUtil.getString(json, "share_title", (String)null);
		si.setShareTitle(shareTitle);
		
		String shareDescription = JsonUtil.getString(json, "share_description", (String)null);
		si.setShareDescription(shareDescription);
		
		String shareUrl = JsonUtil.getString(json, "share_url", (String)null);
		si.setShareUrl(shareUrl);
		
		String shareIcon = JsonUtil.getString(json, "share_icon", (String)null);
		si.setShareIcon(shareIcon);
		
		return si;
	}
}
