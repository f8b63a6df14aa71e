/*
 * Schedules and cancels daily alarms that broadcast to ReminderReceiver for each of a Reminder's
 * repeat slots. One shared instance holds the application context. scheduleReminder turns each
 * repeat index into a time of day and passes it to addAlarm. cancelReminder rebuilds the same
 * request codes to find the matching PendingIntents, so both must keep the same code formula.
 * addOneAlarm schedules an alarm a given number of minutes from now.
 */
package com.renvinix.yaodongli.framework.entity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.renvinix.yaodongli.app.customReceiver.ReminderReceiver;

import java.util.Calendar;

/**
 * 定时提醒管理类
 */
public class ReminderManager {

    private static ReminderManager instance;

    private Context context;

    /**
     * Synchronized so that concurrent first calls create only one instance. The application
     * context is kept instead of the caller's, so the singleton does not hold on to an Activity.
     */
    public static synchronized ReminderManager getInstance(Context context) {
        if (instance == null) {
            instance = new ReminderManager(context.getApplicationContext());
        }
        return instance;
    }

    private ReminderManager(Context context) {
        this.context = context;
    }

    /**
     * A null reminder is ignored. Entries that are null, empty or 无 are skipped; any other
     * non-numeric entry throws NumberFormatException and leaves the earlier slots scheduled.
     */
    public void scheduleReminder(Reminder reminder) {
        if (reminder == null) {
            return;
        }
        String[] daysAndTime = reminder.getRepeatDayIndexes();
        for (int i = 0, length = daysAndTime.length; i < length; i++) {
            if (daysAndTime[i] == null || daysAndTime[i].equals("无") || daysAndTime[i].equals("")) {
                continue;
            }
            int dayAndTime = Integer.parseInt(daysAndTime[i]);
            // each index is a half-hour slot of the day
            int hour = dayAndTime / 2;
            // For example, index 17 gives hour 8 and, being odd, minute 30; index 0 gives 00:00.
            int time = dayAndTime % 2;
            int min = time == 0 ? 0 : 30;
            addAlarm(dayAndTime, hour, min, reminder);
        }
    }

    public void cancelReminder(Reminder reminder) {
        Intent intentAlarm = new Intent(context, ReminderReceiver.class);
        // The id must parse as a long. Id 12 with slot 17 gives code 12 * 48 + 17 = 593, the same
        // value addAlarm used. The intent matches because it targets the same receiver, and extras
        // are not part of PendingIntent matching.
        int requestCode = (int) (Long.valueOf(reminder.getId()) % 65535L);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        String[] daysAndTime = reminder.getRepeatDayIndexes();
        for (int i = 0, length = daysAndTime.length; i < length; i++) {
            if (daysAndTime[i] == null || daysAndTime[i].equals("无") || daysAndTime[i].equals("")) {
                continue;
            }
            int dayAndTime = Integer.parseInt(daysAndTime[i]);
            int day = dayAndTime / 2;
            am.cancel(PendingIntent.getBroadcast(context, requestCode * 48 + dayAndTime, intentAlarm, Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void addOneAlarm(int dayOffset, int minOffset, Reminder reminder) {
        Log.e("ReminderManager", "addOneAlarm min = " + minOffset);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // Adding minOffset to the minute field lets Calendar roll over into later hours or days
        // when the result passes 59.
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + minOffset);
        Intent intentAlarm = new Intent(context, ReminderReceiver.class);
        intentAlarm.putExtra("reminder", reminder);
        intentAlarm.putExtra("hour", calendar.get(Calendar.HOUR_OF_DAY));
        intentAlarm.putExtra("min", calendar.get(Calendar.MINUTE));
        PendingIntent pi = PendingIntent.getBroadcast(context, dayOffset, intentAlarm, Intent.FLAG_ACTIVITY_NEW_TASK);

        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 1000 * 60 * 60 * 24, pi);
        am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pi);
    }

    private static final String reminders = "reminder_alarm";

    /**
     * The PendingIntent request code joins the reminder's id with the slot index, so reminders
     * sharing a time keep their own alarms. Scheduling the same reminder's slot again replaces it.
     */
    private void addAlarm(int dayOffset, int hourOffset, int minOffset, Reminder reminder) {
        Log.e("ReminderManager", "addAlarm hour = " + hourOffset + ", min = " + minOffset);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, hourOffset);
        calendar.set(Calendar.MINUTE, minOffset);

        // A time that has already passed today moves to the same time tomorrow, so the first alarm
        // does not fire at once.
        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
        }

        int requestCode = (int) (Long.valueOf(reminder.getId()) % 65535L);
        Uri uri = Uri.parse("reminder" + "://" + "alarm" + "/id=" + dayOffset);
        Intent intentAlarm = new Intent(context, ReminderReceiver.class);
        intentAlarm.putExtra("reminder", reminder);
        intentAlarm.putExtra("hour", hourOffset);
        intentAlarm.putExtra("min", minOffset);
        // Codes stay distinct per reminder as long as the ids differ modulo 65535, because slots
        // run from 0 to 47. The largest code, 65534 * 48 + 47, still fits in an int.
        PendingIntent pi = PendingIntent.getBroadcast(context, requestCode * 48 + dayOffset, intentAlarm, Intent.FLAG_ACTIVITY_NEW_TASK);

        // Repeats every 24 hours from the first trigger.
        am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 1000 * 60 * 60 * 24, pi);
    }

}
