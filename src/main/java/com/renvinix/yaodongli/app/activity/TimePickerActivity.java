/*
 * Shows four time pickers for up to four daily reminder times, preset either to defaults or from a
 * Reminder passed in the "reminder" extra. All four pickers share one click listener. Cancel,
 * confirm and background taps each go to their own listener class, and resetPickers resets all
 * four at once. loadReminder turns each stored index string into an entry of
 * YDLTimePicker.TIME_ITEMS.
 */
package com.renvinix.yaodongli.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.renvinix.yaodongli.app.customView.ui.picker.YDLTimePicker;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaogeili.R;
import com.renvinix.yaodongli.framework.entity.Reminder;
import com.umeng.analytics.MobclickAgent;

public class TimePickerActivity extends Activity {
    YDLTimePicker pickerFirst;
    YDLTimePicker pickerSecond;
    YDLTimePicker pickerThird;
    YDLTimePicker pickerFourth;
    /**
     * Null when no reminder extra is passed; set by loadReminder.
     */
    Reminder reminder;

    /**
     * A single listener instance is shared by all four pickers and is created when the activity
     * object is built, before onCreate.
     */
    private View.OnClickListener pickerClickListener = new TimePickerWheelClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_picker_layout);
        YDLApplication.getInstance().addActivity(this);

        pickerFirst = (YDLTimePicker) findViewById(R.id.reminder_1);
        pickerSecond = (YDLTimePicker) findViewById(R.id.reminder_2);
        pickerThird = (YDLTimePicker) findViewById(R.id.reminder_3);
        pickerFourth = (YDLTimePicker) findViewById(R.id.reminder_4);
        // Every picker is initialised before any name, flag or time is set on it.
        pickerFirst.init();
        pickerSecond.init();
        pickerThird.init();
        pickerFourth.init();

        pickerFirst.setOnClickListener(pickerClickListener);
        pickerSecond.setOnClickListener(pickerClickListener);
        pickerThird.setOnClickListener(pickerClickListener);
        pickerFourth.setOnClickListener(pickerClickListener);

        pickerFirst.setPickName(getString(R.string.first_time));
        pickerSecond.setPickName(getString(R.string.second_time));
        pickerThird.setPickName(getString(R.string.third_time));
        pickerFourth.setPickName(getString(R.string.fourth_time));

        pickerFirst.setFlag(234523);
        pickerSecond.setFlag(234523);
        pickerThird.setFlag(234523);
        pickerFourth.setFlag(234523);

        ((TextView) findViewById(R.id.reminder_cancel)).setOnClickListener(new TimePickerReturnListener(this));
        ((TextView) findViewById(R.id.reminder_confirm)).setOnClickListener(new TimePickerSaveListener(this));
        findViewById(R.id.background).setOnClickListener(new TimePickerCancelListener(this));

        // Runs last because it calls setCurrentTime on pickers that must already be found and
        // initialised.
        loadReminder();
    }

    private void loadReminder() {
        reminder = (Reminder) getIntent().getSerializableExtra("reminder");
        if (reminder == null) {
            // Without a reminder the first three slots get fixed default times and the fourth
            // shows "not have".
            pickerFirst.setCurrentTime("07:30");
            pickerSecond.setCurrentTime("12:00");
            pickerThird.setCurrentTime("18:00");
            pickerFourth.setCurrentTime(getResources().getString(R.string.not_have));
        } else {
            // Each entry is an index into YDLTimePicker.TIME_ITEMS; e.g. "3" selects
            // TIME_ITEMS[3], and a missing slot shows "not have".
            String[] index = reminder.getRepeatDayIndexes();

            if (index.length >= 1) {
                pickerFirst.setCurrentTime(YDLTimePicker.TIME_ITEMS[Integer.parseInt(index[0])]);
            } else {
                pickerFirst.setCurrentTime(getResources()
                        .getString(R.string.not_have));
            }

            if (index.length >= 2) {
                // Slots two to four fall back to "not have" when parsing or lookup throws, for
                // example for an index "x" or "-1".
                try {
                    pickerSecond.setCurrentTime(YDLTimePicker.TIME_ITEMS[Integer.parseInt(index[1])]);
                } catch (Exception e) {
                    pickerSecond.setCurrentTime(getResources().getString(R.string.not_have));
                }

            } else {
                pickerSecond.setCurrentTime(getResources().getString(R.string.not_have));
            }

            if (index.length >= 3) {
                try {
                    pickerThird.setCurrentTime(YDLTimePicker.TIME_ITEMS[Integer.parseInt(index[2])]);
                } catch (Exception e) {
                    pickerThird.setCurrentTime(getResources().getString(R.string.not_have));
                }
            } else {
                pickerThird.setCurrentTime(getResources().getString(R.string.not_have));
            }

            if (index.length >= 4) {
                try {
                    pickerFourth.setCurrentTime(YDLTimePicker.TIME_ITEMS[Integer.parseInt(index[3])]);
                } catch (Exception e) {
                    pickerFourth.setCurrentTime(getResources().getString(R.string.not_have));
                }

            } else {
                pickerFourth.setCurrentTime(getResources().getString(R.string.not_have));
            }
        }
    }

    final void resetPickers() {
        // Resets every picker.
        pickerFirst.reset();
        pickerSecond.reset();
        pickerThird.reset();
        pickerFourth.reset();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("TimePickerActivity");
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("TimePickerActivity");
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the YDLApplication list joined in onCreate.
        YDLApplication.getInstance().removeActivity(this);
    }
}
