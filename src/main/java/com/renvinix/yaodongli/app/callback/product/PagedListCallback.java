/*
 * Callback that delivers a PagedList through onPagedList.
 */
package com.renvinix.yaodongli.app.callback.product;

import com.renvinix.yaodongli.framework.entity.PagedList;

public interface PagedListCallback {

	void onPagedList(PagedList group);
}
