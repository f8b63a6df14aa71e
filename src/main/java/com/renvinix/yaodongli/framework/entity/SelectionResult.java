package com.renvinix.yaodongli.framework.entity;

import java.util.ArrayList;

/**
 * Plain holder describing a selection: a position, a selected flag and a list of entries. These
 * default to 0, false and null until their setters run.
 */
public class SelectionResult {
	private int position;
	private boolean selected;
	private ArrayList entries;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public ArrayList getEntries() {
		return entries;
	}

	public void setEntries(ArrayList entries) {
		this.entries = entries;
	}
}
