/*
 * Callback that delivers a SelectionResult through onSelectionResult.
 */
package com.renvinix.yaodongli.app.callback.product;

import com.renvinix.yaodongli.framework.entity.SelectionResult;

public interface SelectionCallback {
	
	void onSelectionResult(SelectionResult result);
}
