/*
 * Callback that delivers a PagedList2 through onPagedList.
 */
package com.renvinix.yaodongli.app.callback.product;

import com.renvinix.yaodongli.framework.entity.PagedList2;

public interface PagedList2Callback {

	void onPagedList(PagedList2 medicineList);
}
