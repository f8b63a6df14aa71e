/*
 * Shows the alarm for a fired reminder, which ReminderReceiver starts with reminder, hour and min
 * extras. onCreate passes the starting intent to onNewIntent, so first launch and relaunch share
 * one path. The reminder is re-read from ReminderManager by ID, so one deleted or disabled since
 * scheduling just closes the screen. After a beep, one of two dialogs is shown, chosen by an
 * isDelay flag in the "data" SharedPreferences that snooze sets and the next alert clears.
 */
package com.renvinix.yaodongli.app.reminder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;

import com.renvinix.yaodongli.app.startUp.YDLApplication;
import com.renvinix.yaodongli.framework.reminder.Reminder;
import com.renvinix.yaodongli.framework.reminder.ReminderManager;
import com.renvinix.yaodongli.framework.reminder.ReminderScheduler;
import com.renvinix.yaogeili.R;
import com.raldalia.core.service.ServiceFactory;
import com.umeng.analytics.MobclickAgent;

/**
 * Full screen dialog activity for reminders.
 *
 */
public class ReminderDialogActivity extends Activity {

    /**
     * Holds the stored copy found by ID, or null when the follow-up dialog is shown.
     */
    Reminder reminder = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_dialog);
        YDLApplication.getInstance().addActivity(this);

        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {

        Reminder reminder = (Reminder)
                getIntent().getSerializableExtra("reminder");
        // Without a reminder extra the method returns before any sound or dialog.
        if (reminder != null) {
            this.reminder = ((ReminderManager) ServiceFactory.getInstance().getService(ReminderManager.class))
                    .findById(reminder.getId());
        } else {
            return;
        }

        if (this.reminder == null || (this.reminder != null && !this.reminder.isEnabled())) {
            finish();
            return;
        } else {

            MediaPlayer mpAlarm = MediaPlayer.create(this, R.raw.beep);
            mpAlarm.start();

            // a pending snooze turns this alert into the follow-up one
            if (getBooleanPref(this, "isDelay", false)) {
                // The flag is cleared at once, so only the first alert after a snooze gets the
                // follow-up dialog.
                putBooleanPref(this, "isDelay", false);
                this.reminder = null;
            }
            if (this.reminder != null) {

                int hour = getIntent().getIntExtra("hour", 0);
                int min = getIntent().getIntExtra("min", 0);
                // Missing extras default to 0. For example, hour 7 and min 5 give "07:05", and no
                // extras give "00:00".
                String time = String.format("%02d:%02d", hour, min);

                // The first alert offers take-now or dismiss; both listeners are given this
                // activity.
                new AlertDialog.Builder(this)
                        .setTitle(time + " 药动力")
                        .setMessage("工作再忙，也要注意身体，记得吃药哦！")
                        .setPositiveButton("立即吃", new TakeNowListener(this))
                        .setNegativeButton("算了吧", new DismissListener(this))
                        .create().show();
            } else {

                int hour = getIntent().getIntExtra("hour", 0);
                int min = getIntent().getIntExtra("min", 0);
                String time = String.format("%02d:%02d", hour, min);

                // The follow-up alert after a snooze has its own listeners for taking the medicine
                // or forcing a dismissal.
                new AlertDialog.Builder(this)
                        .setTitle(time + " 药动力")
                        .setMessage("乖，药不能停！")
                        .setPositiveButton("立即吃", new ObligatoryTakeListener(this))
                        .setNegativeButton("真的算了", new ForceDismissListener(this))
                        .create().show();
            }
            super.onNewIntent(intent);
        }
    }

    final void snooze(Reminder reminder) {
        ReminderScheduler scheduler = ReminderScheduler.getInstance(this);

        // The flag is written before scheduling, so the alert fired by this schedule sees it and
        // shows the follow-up dialog.
        putBooleanPref(this, "isDelay", true);

        scheduler.schedule(100001, 15, reminder);

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true marks the touch as handled once the screen closes.
        finish(); // Clicking outside the dialog dismisses it
        return true;
    }


    public static void putBooleanPref(Context context, String key, Boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("data", MODE_PRIVATE).edit();
        editor.putBoolean(key, value);
        // commit writes synchronously, so the flag is stored by the time the method returns.
        editor.commit();
    }

    public static Boolean getBooleanPref(Context context,String key,boolean def) {
        SharedPreferences pref = context.getSharedPreferences("data", MODE_PRIVATE);
        // Returns def when the key has never been written.
        return pref.getBoolean(key, def);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("ReminderDialogActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("ReminderDialogActivity");
    }
}
