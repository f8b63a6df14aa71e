/*
 * Callback for back-key handling that also receives the selected BackHandledFragment and two
 * boolean options.
 */
package com.renvinix.yaodongli.app.callback;

import com.renvinix.yaodongli.app.fragment.mainTabFragment.BackHandledFragment;

public interface BackHandledCallback {

	void onBackHandled();
	
	void setSelectedFragment(BackHandledFragment fragment);
	
	void setClear(boolean shouldClear);
	
	void setSelectFirst(boolean shouldSelectFirst);
}
