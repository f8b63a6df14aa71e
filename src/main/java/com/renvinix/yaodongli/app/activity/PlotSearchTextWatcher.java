/*
 * Searches for plots as the user types in the keyword field. Each non-empty change clears the old
 * mapItems and calls searchPois. When offline, it instead shows a toast and hides the clear
 * button.
 */
package com.renvinix.yaodongli.app.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaogeili.R;

class PlotSearchTextWatcher implements TextWatcher {

	final SelectPlotActivityForText activity;

	PlotSearchTextWatcher(SelectPlotActivityForText activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		//自动搜索
		activity.keyword = activity.keywordInput.getText().toString();
		// An empty keyword, such as after the clear button is used, starts no search and leaves
		// the list and the button as they are.
		if(!activity.keyword.equals("")){
			if(NetworkUtils.isNetworkAvailable()){
				activity.mapItems.clear();
				activity.clearButton.setVisibility(View.VISIBLE);
				activity.searchPois();
			}else{
				// Duration 0 is Toast.LENGTH_SHORT.
				Toast.makeText(activity, R.string.network_disconnect, 0).show();
				activity.clearButton.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}
}
