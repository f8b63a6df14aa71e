/*
 * Lets the user choose up to four daily reminder times on four YDLTimePicker widgets. Each picker
 * gets a label, the shared click listener and the same flag value. The pickers start from a
 * "reminder" extra when one is given, else from the defaults 07:30, 12:00, 18:00 and "无". Cancel,
 * confirm and background taps go to listener classes given this activity, and ReminderActivity
 * reads a "reminder" extra from this screen's result.
 */
package com.renvinix.yaodongli.app.reminder;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvinix.yaodongli.app.startUp.YDLApplication;
import com.renvinix.yaodongli.app.ui.picker.YDLTimePicker;
import com.renvinix.yaodongli.framework.reminder.Reminder;
import com.renvinix.yaogeili.R;
import com.umeng.analytics.MobclickAgent;

/**
 * Screen for picking up to four daily reminder times.
 */
public class TimePickerActivity extends Activity {
    private TextView confirmView;
    private TextView cancelView;
    YDLTimePicker firstPicker, secondPicker, thirdPicker, fourthPicker;
    /**
     * Null when the screen opens without a reminder extra.
     */
    Reminder reminder;
    /**
     * Created at field initialization, so it exists before onCreate attaches it to every picker.
     */
    private View.OnClickListener clickListener = new PickerClickListener(this);

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.time_picker_layout);
        YDLApplication.getInstance().addActivity(this);
        
        firstPicker = (YDLTimePicker) findViewById(R.id.reminder_1);
        secondPicker = (YDLTimePicker) findViewById(R.id.reminder_2);
        thirdPicker = (YDLTimePicker) findViewById(R.id.reminder_3);
        fourthPicker = (YDLTimePicker) findViewById(R.id.reminder_4);

        // Each picker is initialized before its listener, label, flag and time are applied.
        firstPicker.init();
        secondPicker.init();
        thirdPicker.init();
        fourthPicker.init();

        firstPicker.setOnClickListener(clickListener);
        secondPicker.setOnClickListener(clickListener);
        thirdPicker.setOnClickListener(clickListener);
        fourthPicker.setOnClickListener(clickListener);

        firstPicker.setPickName("第一次");
        secondPicker.setPickName("第二次");
        thirdPicker.setPickName("第三次");
        fourthPicker.setPickName("第四次");

        firstPicker.setFlag(234523);
        secondPicker.setFlag(234523);
        thirdPicker.setFlag(234523);
        fourthPicker.setFlag(234523);

        cancelView = (TextView) findViewById(R.id.reminder_cancel);
        cancelView.setOnClickListener(new CancelClickListener(this));
        confirmView = (TextView) findViewById(R.id.reminder_confirm);
        confirmView.setOnClickListener(new ConfirmClickListener(this));
        findViewById(R.id.background).setOnClickListener(new BackgroundClickListener(this));
        // Runs last, after all four pickers are set up, since it writes their current times.
        loadReminder();
    }

    private void loadReminder() {
        reminder = (Reminder) this.getIntent().getSerializableExtra(
                "reminder");
        if (reminder == null) {
            firstPicker.setCurrentTime("07:30");
            secondPicker.setCurrentTime("12:00");
            thirdPicker.setCurrentTime("18:00");
            fourthPicker.setCurrentTime("无");
        } else {
            // Stored times are indices into YDLTimePicker.TIME_OPTIONS, kept as strings. For
            // example, {"2","5"} fills the first two pickers with options 2 and 5 and the last two
            // with "无".
            String time[] = reminder.getTimes();

            if (time.length >= 1)
                firstPicker.setCurrentTime(YDLTimePicker.TIME_OPTIONS[Integer
                        .parseInt(time[0])]);
            else
                firstPicker.setCurrentTime("无");
            if (time.length >= 2) {
                try {
                    // In the second slot, an entry that fails to parse or falls outside the
                    // options shows "无" instead.
                    secondPicker.setCurrentTime(YDLTimePicker.TIME_OPTIONS[Integer
                            .parseInt(time[1])]);
                } catch (Exception e) {
                    secondPicker.setCurrentTime("无");

                }
            } else {
                secondPicker.setCurrentTime("无");

            }
            if (time.length >= 3)
                thirdPicker.setCurrentTime(YDLTimePicker.TIME_OPTIONS[Integer
                        .parseInt(time[2])]);
            else
                thirdPicker.setCurrentTime("无");

            if (time.length >= 4)
                fourthPicker.setCurrentTime(YDLTimePicker.TIME_OPTIONS[Integer
                        .parseInt(time[3])]);
            else
                fourthPicker.setCurrentTime("无");
        }
    }
    
    /**
     * Package-private, so listener classes in this package can redraw all four pickers at once.
     */
    final void refreshPickers() {
        firstPicker.refresh();
        secondPicker.refresh();
        thirdPicker.refresh();
        fourthPicker.refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("TimePickerActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("TimePickerActivity");
    }
}
