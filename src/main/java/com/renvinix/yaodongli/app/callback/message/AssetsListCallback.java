/*
 * Callback that delivers a PageResult through onPageResult.
 */
package com.renvinix.yaodongli.app.callback.message;

import com.renvinix.yaodongli.framework.entity.message.PageResult;

public interface AssetsListCallback {

	void onPageResult(PageResult pageResult);
}
