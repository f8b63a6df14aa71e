/*
 * Follows one medication reminder from creation to its alarms. The add entry of ReminderActivity
 * opens TimePickerActivity, and the confirmed picker's result is handed back by hand. The test
 * then reads the reminder table in ydl.db, the daily alarms registered with AlarmManager and the
 * dialog that one alarm opens. Last, it checks how the list's switches cancel and restore alarms,
 * including two reminders with ids 1 and 2 that already exist and are left out of the table query.
 */
package com.renvinix.yaodongli.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.ListView;
import com.renvinix.yaodongli.AppTestSupport;
import com.renvinix.yaodongli.app.customView.ReminderSwitcher;
import com.renvinix.yaodongli.app.customView.ui.picker.YDLTimePicker;
import com.renvinix.yaodongli.app.customView.ui.weel.WheelView;
import com.renvinix.yaogeili.R;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.function.Predicate;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MedicationReminderTest {

    @BeforeClass
    public static void backend() {
        AppTestSupport.startBackend();
    }

    @Test
    public void anAddedReminderIsStoredWithoutItsDuplicateTimeAndItsDailyAlarmShowsTheDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ReminderActivity reminders = Robolectric.buildActivity(ReminderActivity.class).setup().get();
        ListView list = reminders.findViewById(R.id.lv_reminder);
        // The last row of the list is taken as the add entry, so its position is count - 1.
        int add = list.getCount() - 1;
        // A null view is passed; the item listener is still called with that position.
        list.performItemClick(null, add, add);
        ShadowActivity.IntentForResult request = shadowOf(reminders).getNextStartedActivityForResult();
        // The picker is built from the same intent the list started for result, so it sees the
        // same extras, and that intent is used again to hand the result back.
        Activity picker = Robolectric.buildActivity(TimePickerActivity.class, request.intent).setup().get();

        // 07:30, 12:00 and 18:00 are offered; the second wheel is turned to 07:30 as well and the
        // fourth to 01:30, whose slot 3 stands inside 18:00's 36
        YDLTimePicker second = picker.findViewById(R.id.reminder_2);
        ((WheelView) second.getChildAt(1)).setCurrentItem(15);
        // Child 1 of each YDLTimePicker is taken as its WheelView, and the item index set on it is
        // the half-hour slot that ends up stored.
        YDLTimePicker fourth = picker.findViewById(R.id.reminder_4);
        ((WheelView) fourth.getChildAt(1)).setCurrentItem(3);
        picker.findViewById(R.id.reminder_confirm).performClick();
        assertTrue(picker.isFinishing());
        shadowOf(reminders).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // Flag 0 is OPEN_READWRITE; the app's own database file is opened directly to see what the
        // result stored.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("ydl.db").getPath(), null, 0);
        // Leaving out ids 1 and 2 keeps only the reminder that was just added.
        Cursor row = db.rawQuery("SELECT reminderName, isReminding, times FROM reminder WHERE remiderId NOT IN ('1', '2')", null);
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals("一日三次", row.getString(0));
        // isReminding is 1, so the new reminder starts switched on.
        assertEquals(1, row.getInt(1));
        // Times are stored as tab-separated half-hour slots: 15 is 07:30 (15 × 30 = 450 minutes),
        // 36 is 18:00 and 3 is 01:30. The second wheel's repeated 15 is stored only once, and 3 is
        // kept even though 36 begins with that digit.
        assertEquals("15\t36\t3", row.getString(2));
        row.close();
        db.close();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        List<String> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Every alarm must repeat daily; its trigger time is reduced to local HH:mm, so the
            // comparison does not depend on the day it was first set for.
            assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.getTriggerAtMs());
            times.add(String.format("%02d:%02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)));
        }
        // A null comparator sorts in natural order, so the check does not depend on the order in
        // which the alarms were registered.
        times.sort(null);
        // Three alarms for four chosen times, because the repeated 07:30 gives no alarm of its
        // own; the two existing reminders add none at this point.
        assertEquals(List.of("01:30", "07:30", "18:00"), times);

        // Registers media info for the beep raw resource, 1000 ms long with no preparation delay,
        // so the player that the alarm starts can prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/" + R.raw.beep),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        // Sending the first alarm's PendingIntent fires it as the system would, and idling the
        // main looper lets the work it triggers run until it starts the dialog activity.
        alarms.getScheduledAlarms().get(0).operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent shown = shadowOf(app).getNextStartedActivity();
        Activity dialog = Robolectric.buildActivity(ReminderDialogActivity.class, shown).setup().get();
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        // The dialog title begins with the alarm's HH:mm, so its first five characters must be one
        // of the scheduled times.
        assertTrue(times.contains(shadowOf(alert).getTitle().toString().substring(0, 5)));
        assertEquals(dialog.getString(R.string.remember_eat_medicine), shadowOf(alert).getMessage().toString());

        // Switching the reminder off cancels each of its alarms
        tapSwitch(list, text -> text.contains("01:30"));
        // Zero alarms remain, which also shows that both existing reminders were switched off at
        // this point.
        assertEquals(0, alarms.getScheduledAlarms().size());

        // The two given reminders share 08:00; switching the once-a-day one off keeps the other's
        tapSwitch(list, text -> text.contains("08:00") && !text.contains("12:00"));
        tapSwitch(list, text -> text.contains("12:00"));
        tapSwitch(list, text -> text.contains("08:00") && !text.contains("12:00"));
        assertEquals(3, alarms.getScheduledAlarms().size());
    }

    /** Taps the switch of each listed reminder whose times match. */
    private static void tapSwitch(ListView list, Predicate<String> times) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView is given no convertView, so each call builds a fresh row, and the instanceof
            // check skips rows of other types.
            View item = list.getAdapter().getView(i, null, list);
            if (item instanceof ReminderSwitcher
                    && times.test(((TextView) item.findViewById(R.id.times)).getText().toString())) {
                item.findViewById(R.id.choice_status).performClick();
            }
        }
    }
}
