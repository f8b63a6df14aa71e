/*
 * Callback that delivers a SearchResult through onSearchResult.
 */
package com.renvinix.yaodongli.app.callback.order;

import com.renvinix.yaodongli.framework.entity.SearchResult;

public interface ItemListener {
	
	void onSearchResult(SearchResult result);
}
