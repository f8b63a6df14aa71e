package com.renvinix.yaodongli.framework.entity;

import java.util.ArrayList;

/**
 * Plain holder for a POI search result: a total count, a list of items and a list of suggestions.
 * Both lists are untyped ArrayLists and stay null until set.
 */
public class PoiSearchResult {
	private int total;
	
	private ArrayList items;
	
	private ArrayList suggestions;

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

	public ArrayList getSuggestions() {
		return suggestions;
	}

	public void setSuggestions(ArrayList suggestions) {
		this.suggestions = suggestions;
	}
	
	
}
