/*
 * Validates the delivery slot chosen in the time picker against the activity's current hour and
 * minute. Depending on the result it shows a time error, refuses all slots late at night with a
 * dialog, or hands the slot text to finishWithTime. The picker index selects an entry from
 * YDLTimePicker.times, which is split on ':' into an hour and a minute.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;
import android.widget.Toast;

import com.renvinix.yaodongli.app.customView.ui.CustomDialog;
import com.renvinix.yaodongli.app.customView.ui.picker.YDLTimePicker;
import com.renvinix.yaogeili.R;

class ConfirmTimeClickListener implements View.OnClickListener {

	final SetConsigneeTimeActivity activity;

	ConfirmTimeClickListener(SetConsigneeTimeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int index = activity.timePicker.getCurrentItem();
		String time = "" + YDLTimePicker.times[index];
		String start = "";
		String end = "";
		String[] startarray;
		int endhour = 0;
		int endminute = 0;
		// Each times entry must read "H:M" with numeric parts, otherwise indexing or parseInt
		// throws; for example "14:30" gives endhour 14 and endminute 30.
		startarray = time.split(":");
		start = startarray[0];
		end = startarray[1];
		endhour = Integer.parseInt(start);
		endminute = Integer.parseInt(end);

		// 系统当前时间
		if (activity.hour == 0) {
			// At hour 0, a slot that is also in hour 0 is rejected outright; for example 00:10
			// with "0:30" errors.
			if (endhour == 0) {
				activity.showTimeError();
				return;
			} else {
				// For a slot one hour ahead with the current minute at 30 or less, only a :30 slot
				// passes; for example 00:20 with "1:00" errors and "1:30" passes.
				if (endhour - activity.hour == 1 && activity.minute <= 30 && endminute != 30) {
					activity.showTimeError();
					return;
				} else if (endhour - activity.hour == 1
						&& activity.minute == 0 && endminute != 0) {
					activity.showTimeError();
					return;
				} else {
					activity.finishWithTime(time);
				}
			}
		} else {
			// From 22:30 onward, and for all of hour 23, no slot can be set; the dialog's OK
			// button finishes through FinishDialogClickListener, and cancel only dismisses it.
			if (activity.hour >= 22 && activity.minute >= 30 || activity.hour == 23) {
				try {
					new CustomDialog.Builder(activity)
							.setTitle(R.string.reminder)
							.setMessage(R.string.not_support_set_time)
							.setNegativeButton(R.string.button_cancel, null)
							.setPositiveButton(R.string.ok,
									new FinishDialogClickListener(this)).create(null).show();
				} catch (Exception e) {
					// If building or showing the dialog throws, the screen closes and the same
					// message appears as a toast instead.
					activity.finish();
					Toast.makeText(activity, R.string.not_support_set_time, Toast.LENGTH_SHORT).show();
				}
				return;
			} else {
				// Slots at or before the current hour are rejected; for example at 14:10 the slot
				// "14:30" errors.
				if (endhour <= activity.hour) {
					activity.showTimeError();
					return;
				} else if (endhour - activity.hour == 1 && activity.minute > 30) {
					activity.showTimeError();
					return;
				} else if (endhour - activity.hour == 1 && activity.minute <= 30
						&& endminute != 30) {
					activity.showTimeError();
					return;
				} else if (endhour - activity.hour == 1 && activity.minute == 0
						&& endminute != 0) {
					activity.showTimeError();
					return;
				} else {
					// Slots two or more hours ahead reach this line, as do next-hour :30 slots
					// when the current minute is 1 to 30; for example 14:10 with "15:30" or
					// "16:00".
					activity.finishWithTime(time);
				}
			}
		}
	}
}
