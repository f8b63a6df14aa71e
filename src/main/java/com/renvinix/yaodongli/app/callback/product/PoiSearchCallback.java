/*
 * Callback that delivers a PoiSearchResult through onPoiSearchResult.
 */
package com.renvinix.yaodongli.app.callback.product;

import com.renvinix.yaodongli.framework.entity.PoiSearchResult;

public interface PoiSearchCallback {

	void onPoiSearchResult(PoiSearchResult result);
}
