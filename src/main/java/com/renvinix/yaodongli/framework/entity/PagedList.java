/*
 * One page of results: a more-available flag, a total count and the page's items, all fixed at
 * construction.
 */
package com.renvinix.yaodongli.framework.entity;

import java.util.ArrayList;

public class PagedList {
	private boolean hasMore;
	private int total;
	private ArrayList items;

	/**
	 * Leaves hasMore false, total 0 and items null.
	 */
	public PagedList() {
		super();
	}

	public PagedList(boolean hasMore, int total, ArrayList items) {
		this.hasMore = hasMore;
		this.total = total;
		this.items = items;
	}

	public boolean isHasMore() {
		return hasMore;
	}

	public int getTotal() {
		return total;
	}

	public ArrayList getItems() {
		return items;
	}
}
