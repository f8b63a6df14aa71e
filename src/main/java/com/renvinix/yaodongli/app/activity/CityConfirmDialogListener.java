/*
 * Positive-button handler of the dialog that confirms switching the default city to cityId. It
 * starts a status toast task, flags the cart tab to reload, then starts FinishOnOkTask with the
 * city id and the activity.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.DialogInterface;

import com.renvinix.yaodongli.app.fragment.mainTabFragment.CartFragment;
import com.renvinix.yaodongli.app.task.common.FinishOnOkTask;
import com.renvinix.yaodongli.app.task.common.StatusToastTask;

/**
 * 切换默认城市确认提示框
 */
class CityConfirmDialogListener implements DialogInterface.OnClickListener {
	
	final ChoiceCityActivity activity;
	final int cityId;
	
	CityConfirmDialogListener(ChoiceCityActivity activity, int cityId) {
		this.activity = activity;
		this.cityId = cityId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		new StatusToastTask(activity).execute();
		// 通知购物车需要重新加载
		CartFragment.needsLoad = true;
		new FinishOnOkTask(cityId, activity).execute();
	}

}
