/*
 * Back button for the medicine list; a click closes the screen with finish().
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

class MedicineListBackListener implements View.OnClickListener
{
	final MedicineListActivity activity;

	MedicineListBackListener(MedicineListActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View view)
	{
		activity.finish();
	}
}
