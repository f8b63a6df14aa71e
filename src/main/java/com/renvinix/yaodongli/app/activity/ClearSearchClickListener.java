/*
 * Clears the address search field and returns the page to its idle state: saved addresses shown,
 * results list, loading view and clear icon hidden.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

/**
 * 地址页面清除搜索关键字按钮监听器
 */
class ClearSearchClickListener implements View.OnClickListener {

	final ChoiceAddressActivity activity;
	
	ClearSearchClickListener(ChoiceAddressActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.searchEdit.setText("");
		activity.deleteIconLayout.setVisibility(View.GONE);
		activity.addressScrollView.setVisibility(View.VISIBLE);
		activity.textListView.setVisibility(View.GONE);
		activity.loadingLayout.setVisibility(View.GONE);
	}

}
