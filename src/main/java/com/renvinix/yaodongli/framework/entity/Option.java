/*
 * Holds an integer value paired with a text label, read-only here.
 */
package com.renvinix.yaodongli.framework.entity;

public class Option {
	private int value;
	private String label;
	public int getValue() {
		return value;
	}
	public String getLabel() {
		return label;
	}
}
