/*
 * Abstract list adapter that keeps items in a raw ArrayList and holds an inflater for subclasses'
 * getView. Only clear notifies observers, so the other mutators need a notifyDataSetChanged call
 * afterwards.
 */
package com.renvinix.yaodongli.app.customView.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class ItemListAdapter extends BaseAdapter {
	protected ArrayList items = new ArrayList();
	protected LayoutInflater inflater;

	/**
	 * Stores the caller's list itself, so later edits on either side are shared.
	 */
	public void setItems(ArrayList l) {
		this.items = l;
	}

	/**
	 * Clears first, so the result holds only the array's elements; a null array empties the list,
	 * then throws NullPointerException.
	 */
	public void addAllItems(Object[] l) {
		this.items.clear();
		for (Object item : l) {
			this.items.add(item);
		}
	}
	public ItemListAdapter(){
		inflater = (LayoutInflater) com.raldalia.core.service.ServiceFactory.getInstance().getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public void addItems(ArrayList l) {
		// Appends to the current list; the caller must call notifyDataSetChanged.
		this.items.addAll(l);
	}

	public void addItem(Object obj) {
		if (obj != null) {
			this.items.add(obj);
		}
	}

	public int getCount() {
		return this.items.size();
	}

	/**
	 * Out-of-range positions, such as 3 with three items, return null.
	 */
	public Object getItem(int position) {
		if (position >= 0 && position < this.items.size()) {
			return this.items.get(position);
		} else {
			return null;
		}
	}

	public long getItemId(int position) {
		return position;
	}

	public void clear() {
		this.items.clear();
		notifyDataSetChanged();
	}
}
