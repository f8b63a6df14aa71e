/*
 * Consultation button for the medicine list. When online and logged in, it submits the banner's
 * data through ConsultSubmitTask and flags the consult history for reload. When logged out, it
 * shows a toast asking the user to log in first and opens LoginOrRegisterActivity.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.app.fragment.consultFragment.ConsultHistoryFragment;
import com.renvinix.yaodongli.app.global.GlobalParams;
import com.renvinix.yaodongli.app.task.ConsultSubmitTask;

class ConsultLoginClickListener implements View.OnClickListener
{
	final MedicineListActivity activity;

	ConsultLoginClickListener(MedicineListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		// When offline, the click is ignored and no error is shown.
		if (NetworkUtils.isNetworkAvailable())
		{
			if (GlobalParams.isLoggedIn()) {
				if (activity.bannerData != null) {
					new ConsultSubmitTask(activity, activity.bannerData).execute();
					ConsultHistoryFragment.reloadPending = true;
				}
			} else {
				Toast.makeText(activity, "请先登录", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(activity, LoginOrRegisterActivity.class);
				intent.setFlags(1);
				activity.startActivity(intent);
			}
		}
	}
}
