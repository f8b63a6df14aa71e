/*
 * Plain holder pairing a display label with an int code and a string value, with no behaviour
 * beyond getters and setters.
 */
package com.renvinix.yaodongli.framework.entity;

public class OptionItem {
	private String label;

	private int code;

	private String value;

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
