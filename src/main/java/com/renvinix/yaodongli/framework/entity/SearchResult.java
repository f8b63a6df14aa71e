/*
 * Plain result holder: one page of items, whether more exist, and the total count.
 */
package com.renvinix.yaodongli.framework.entity;

import java.util.ArrayList;

public class SearchResult {
	private boolean hasMore;
	/**
	 * Set only through setTotal, so it stays 0 until the caller fills it.
	 */
	private int total;
	public ArrayList getItems() {
		return items;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	private ArrayList items;
}
