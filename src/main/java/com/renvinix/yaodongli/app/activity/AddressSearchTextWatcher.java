/*
 * Reacts to every edit of the address search field. Non-empty text starts a keyword search in the
 * current region and shows the loading view. Empty text restores the saved-address list and hides
 * results, loading view and clear icon.
 */
package com.renvinix.yaodongli.app.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.framework.entity.LocationManager;

/**
 * 输入地址文字改变监听器
 */
class AddressSearchTextWatcher implements TextWatcher {

	final ChoiceAddressActivity activity;
	
	AddressSearchTextWatcher(ChoiceAddressActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Reads the whole field, so locationName always holds the full current text rather than
		// just the changed span.
		activity.locationName = activity.searchEdit.getText().toString();
		if (!activity.locationName.equals("")) {
			activity.deleteIconLayout.setVisibility(View.VISIBLE);
			activity.addressScrollView.setVisibility(View.GONE);
			String city = LocationManager.getInstance(YDLApplication.appContext).getRegionName();
			// Each keystroke starts a new search with the region name taken from the shared
			// LocationManager.
			LocationManager.getInstance(YDLApplication.appContext).searchKeyword(city, activity.locationName);
			activity.loadingLayout.setVisibility(View.VISIBLE);
			// The thread is a non-static inner class of the activity, hence the activity.new form.
			activity.new DelayedMessageThread().start();
		} else {
			// Empty field: back to the idle layout with saved addresses visible.
			activity.addressScrollView.setVisibility(View.VISIBLE);
			activity.textListView.setVisibility(View.GONE);
			activity.loadingLayout.setVisibility(View.GONE);
			activity.deleteIconLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
