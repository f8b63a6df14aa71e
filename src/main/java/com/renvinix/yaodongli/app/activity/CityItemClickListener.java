/*
 * Handles a tap in the city list. Picking the city named in the launching intent's "city" extra
 * just closes the page. Any other city is written back as the activity result, IntegerCallTask is
 * started with its id, and the mine tab is flagged to refresh.
 */
package com.renvinix.yaodongli.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renvinix.yaodongli.app.fragment.mainTabFragment.MineFragment;
import com.renvinix.yaodongli.app.task.common.IntegerCallTask;
import com.renvinix.yaodongli.framework.entity.Record;

/**
 * 切换城市点击事件
 */
class CityItemClickListener implements AdapterView.OnItemClickListener {

	final ChoiceCityActivity activity;
	
	CityItemClickListener(ChoiceCityActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Throws if the launching intent has no "city" extra, because equals is called on the
		// extra itself.
		if (activity.getIntent().getStringExtra("city").equals(((Record) activity.cities.get(position)).getName())) {
			activity.finish();
		} else {
			Bundle bd = new Bundle();
			bd.putString("city", ((Record) activity.cities.get(position)).getName());
			final int cityId = ((Record) activity.cities.get(position)).getId();
			// The result reuses the launching intent with the new name under the same "city" key.
			activity.setResult(Activity.RESULT_OK, activity.getIntent().putExtras(bd));
			// 切换默认城市
			new IntegerCallTask(activity, cityId).execute();
			MineFragment.needRefresh = true;
		}
	}
	
}
