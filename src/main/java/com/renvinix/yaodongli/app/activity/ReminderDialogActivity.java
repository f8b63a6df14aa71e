/*
 * Alarm popup for one reminder: onCreate sends its starting intent through onNewIntent, so a first
 * launch and later intents take the same path. The reminder passed in the intent is looked up in
 * storage, and the screen finishes if it is gone or disabled. Otherwise a beep plays and a dialog
 * titled with the HH:mm time from the "hour" and "min" extras is shown. A boolean "isDelay" in the
 * "data" shared preferences marks a postponed alarm. delayReminder sets it and schedules one more
 * alarm, and the next showing clears it and uses the other pair of button listeners.
 */
package com.renvinix.yaodongli.app.activity;

import com.baidu.mobstat.StatService;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;

import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.framework.contract.AddressBook;
import com.renvinix.yaodongli.framework.entity.Reminder;
import com.renvinix.yaodongli.framework.entity.ReminderManager;
import com.renvinix.yaogeili.R;
import com.raldalia.core.service.ServiceFactory;

/**
 * Reminder Dialog
 *  提醒时间
 */
public class ReminderDialogActivity extends Activity  {


    /**
     * Stays null when the postponed flag was set, which selects the second set of dialog
     * listeners.
     */
    Reminder currentReminder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder_dialog);
        YDLApplication.getInstance().addActivity(this);
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Replaces the stored intent first so the getIntent calls below read the newest alarm's
        // extras.
        setIntent(intent);
        Intent startingIntent = getIntent();
        Reminder reminder = (Reminder) startingIntent.getSerializableExtra("reminder");
        if (reminder != null) {
            AddressBook reminderService = (AddressBook) ServiceFactory.getInstance()
                    .getService(AddressBook.class);
            currentReminder = reminderService.findByName(reminder.getId());
            if (currentReminder == null || !currentReminder.isEnabled()) {
                finish();
                return;
            }
        } else {
            // With no "reminder" extra it returns with no sound and no dialog, and does not call
            // finish.
            return;
        }
        MediaPlayer player = MediaPlayer.create(this,
                R.raw.beep);
        player.start();
        // a postponed alarm is shown without the stored reminder
        if (ReminderDialogActivity.getDelayFlag(this, "isDelay", false)) {
            ReminderDialogActivity.setDelayFlag(this, "isDelay", false);
            currentReminder=null;
        }
        if(currentReminder!=null)
        {
        	int hours=getIntent().getIntExtra("hour", 0);
        	int min=getIntent().getIntExtra("min", 0);
        	// For example hour 7 and min 5 give "07:05"; missing extras give "00:00".
        	String dateTime=String.format("%02d:%02d", hours,min);
        	
        	 AlertDialog.Builder builder=new AlertDialog.Builder(this);
        	 builder.setTitle(dateTime+" "+getString(com.raldalia.R.string.app_name))
        	 .setMessage(getString(R.string.remember_eat_medicine))
        	 .setPositiveButton(R.string.start_eat,new ReminderDialogCloseListener(this))
        	 .setNegativeButton(R.string.forget_it, new ReminderDialogOkListener(this))
             .create()
             .show();
        }
        else
        {
        	int hours=getIntent().getIntExtra("hour", 0);
        	int min=getIntent().getIntExtra("min", 0);
        	String dateTime=String.format("%02d:%02d", hours,min);
        	 AlertDialog.Builder builder=new AlertDialog.Builder(this);
        	 builder.setTitle(dateTime+" "+getString(com.raldalia.R.string.app_name))
        	 .setMessage(getString(R.string.remember_eat_medicine))
        	 .setPositiveButton(R.string.start_eat, new ReminderDialogDismissListener(this))
        	 .setNegativeButton(R.string.forget_it, new ReminderDialogCancelListener(this))
             .create()
             .show();
        }
        
        super.onNewIntent(intent);

    }



    /**
     * The flag is written before the alarm is scheduled, so the popup the alarm later opens finds
     * it set.
     */
    final void delayReminder(Reminder reminder) {
        ReminderManager reminderManager = ReminderManager.getInstance(this);
        ReminderDialogActivity.setDelayFlag(this, "isDelay", true);
        reminderManager.addOneAlarm(100001,15, reminder);

    }



    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch on the activity closes it and consumes the event.
        finish();
        return true;
    }



    public static void setDelayFlag(Context mContext, String key, Boolean flag) {

        SharedPreferences sharedPreferences = mContext.getSharedPreferences(
                "data", Context.MODE_PRIVATE);
        SharedPreferences.Editor eidtor = sharedPreferences.edit();
        eidtor.putBoolean(key, flag);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a read right after it already sees the new value.
        eidtor.apply();

    }

    public static Boolean getDelayFlag(Context mContext, String key,
                                     boolean defValue) {

        SharedPreferences sp = mContext.getSharedPreferences("data",
                Context.MODE_PRIVATE);

        // Returns defValue when the key has never been written.
        return sp.getBoolean(key, defValue);

    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("ReminderDialogActivity");
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("ReminderDialogActivity");
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YDLApplication.getInstance().removeActivity(this);
    }


}
