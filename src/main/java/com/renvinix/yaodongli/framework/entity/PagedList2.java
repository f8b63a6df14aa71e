/*
 * Holds one page of items with its page index and total count. pageIndex can be set, but this
 * class has no getter for it.
 */
package com.renvinix.yaodongli.framework.entity;

import java.util.ArrayList;

/**
 * Items collection.
 */
public class PagedList2 {
	private int pageIndex;
	private int total;
	private ArrayList items;

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public ArrayList getItems() {
		return items;
	}

	public void setItems(ArrayList items) {
		this.items = items;
	}
}
