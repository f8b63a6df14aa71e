/*
 * Callback that delivers a single integer value through onRefresh.
 */
package com.renvinix.yaodongli.app.callback.message;

public interface RefreshResultListener {

	void onRefresh(int newLinks);
}
