/*
 * Text for an input prompt dialog: title, content, cancel and confirm captions and a hint. All
 * five are plain string fields with accessors.
 */
package com.renvinix.yaodongli.framework.entity;

public class PromptInfo {
	private String title;
	private String content;
	private String cancelText;
	private String confirmText;
	/**
	 * Set only through setHint; nothing in this class gives it a default value.
	 */
	private String hint;
	
	
	
	public String getHint() {
		return hint;
	}
	
	public void setHint(String hint) {
		this.hint = hint;
	}
	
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
	
	public String getConfirmText() {
		return confirmText;
	}
	
	public void setCancelText(String cancelText) {
		this.cancelText = cancelText;
	}
	
	public String getCancelText() {
		return cancelText;
	}
	
	public void setConfirmText(String confirmText) {
		this.confirmText = confirmText;
	}
}
