/*
 * Turns an alarm broadcast into a reminder dialog by starting ReminderDialogActivity in a new
 * task. It forwards the serialized reminder and its hour and minute from the broadcast's extras.
 */
package com.renvinix.yaodongli.app.customReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.renvinix.yaodongli.app.activity.ReminderDialogActivity;
import com.renvinix.yaodongli.framework.entity.Reminder;

public class ReminderReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("ReminderReceiver", "receive Alarm");
		if (intent != null) {
			Reminder reminder = (Reminder) intent.getExtras().getSerializable(
					"reminder");
			Intent i = new Intent(context, ReminderDialogActivity.class);
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.putExtra("reminder", reminder);
			// Bundle.getInt returns 0 for a missing key, so an alarm without hour or min shows 0.
			i.putExtra("hour", intent.getExtras().getInt("hour"));
			i.putExtra("min", intent.getExtras().getInt("min"));
			context.startActivity(i);
		}

	}
}
