/*
 * Callback that delivers a ShareInfo entity through onShareInfo.
 */
package com.renvinix.yaodongli.app.callback.order;

import com.renvinix.yaodongli.framework.entity.ShareInfo;

public interface SummaryListener {

	void onShareInfo(ShareInfo data);
}
