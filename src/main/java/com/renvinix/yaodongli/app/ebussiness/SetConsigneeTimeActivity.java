/*
 * Lets the user pick a delivery time for today and returns it to the calling activity. On creation
 * it records the current date and time and presets the picker to a half-hour mark one or two hours
 * ahead. On confirm it accepts the pick only if it is far enough past the recorded hour; otherwise
 * it shows a toast and stays open. An accepted time is joined to today's date and shifted back one
 * hour through TimeUtils, and both the picked time and the shifted time are returned with
 * RESULT_OK.
 */
package com.renvinix.yaodongli.app.ebussiness;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renvinix.yaodongli.app.startUp.YDLApplication;
import com.renvinix.yaodongli.app.ui.TimeUtils;
import com.renvinix.yaodongli.app.ui.picker.YDLTimePicker;
import com.renvinix.yaogeili.R;
import com.umeng.analytics.MobclickAgent;

public class SetConsigneeTimeActivity extends Activity {
    YDLTimePicker timePicker;
    /**
     * Current hour and minute, captured once in setDefaultTime; confirm compares against this
     * hour, not against the clock at the moment of confirming.
     */
    int hour, minute;
    private TextView cancelView, confirmView;
    /**
     * Date parts come from android.text.format.Time, where month is 0-based (0 is January), hence
     * the +1 when formatting.
     */
    private int year, month, monthDay;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_time);
        initPicker();
        bindClicks();
    }

    private void bindClicks() {
        // Cancel finishes without setResult, so the caller gets RESULT_CANCELED and no extras.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int hour2 = timePicker.getCurrentHour();
                int minute2 = timePicker.getCurrentMinute();
                String setTime = "";
                // A zero minute is padded to two digits, so hour 14 and minute 0 become 14:00.
                if (minute2 == 0) {
                    setTime = hour2 + ":" + minute2 + "0";
                }
                else {
                    setTime = hour2 + ":" + minute2;
                }

                // A pick is accepted when its hour is at least two past the recorded hour, or
                // exactly one past with minute 30 or more; the recorded minute is ignored. Example
                // at 14:xx: 16:00 and 15:30 pass, while 15:00 and 14:45 show the hint.
                if(hour2 == (hour + 2) || hour2 > (hour + 2)){
                    finishWithTime(setTime);
                }
                else if (hour2 == (hour + 1) && (minute2 >= 30) ){
                    finishWithTime(setTime);
                }
                else{
                    showHintToast();
                }


            }
        });
    }

    final void showHintToast() {
        Toast toast = Toast.makeText(SetConsigneeTimeActivity.this, "合理选择今天的收货时间", Toast.LENGTH_SHORT);
        toast.show();
    }

    final void finishWithTime(String time) {
        Bundle bundle = new Bundle();
        String allTime;
        // Builds a date-time text with a two-digit month and day. For example, month index 2 and
        // day 7 give year-03-07, then a space and the picked time.
        if (month + 1 < 10) {
            if (monthDay < 10)
                allTime = year + "-0" + (month + 1) + "-0" + monthDay + " " + time;
            else
                allTime = year + "-0" + (month + 1) + "-" + monthDay + " " + time;
        }
        else {
            if (monthDay < 10)
                allTime = year + "-" + (month + 1) + "-0" + monthDay + " " + time;
            else
                allTime = year + "-" + (month + 1) + "-" + monthDay + " " + time;
        }
        // 1000 * 60 * 60 is 3,600,000 ms, so setTime is one hour before the chosen time.
        long twoHoursTime = TimeUtils.parseTime(allTime) - 1000 * 60 * 60;
        String setTime = TimeUtils.formatTime(twoHoursTime);
        bundle.putString("time", time);
        bundle.putString("setTime", setTime);
        // The result travels on the launching intent itself, with time and setTime added to its
        // extras.
        Intent intent = getIntent();
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    private void initPicker() {

        YDLApplication.getInstance().addActivity(this);
        timePicker = (YDLTimePicker) findViewById(R.id.set_time);
        cancelView = (TextView) findViewById(R.id.reminder_cancel);
        confirmView = (TextView) findViewById(R.id.reminder_confirm);
        timePicker.init();
        // The listener field is initialised when the activity is constructed, so it is already set
        // when onCreate reaches this call.
        timePicker.setOnClickListener(timePickerListener);
        timePicker.setPickName("设置您今天的收货时间");
        timePicker.setTextSize(16);
        timePicker.setFlag(89393);
        setDefaultTime();
    }

    private void setDefaultTime() {
        Time currentTime = new Time();
        currentTime.setToNow();
        year = currentTime.year;
        month = currentTime.month;
        monthDay = currentTime.monthDay;
        minute = currentTime.minute;
        hour = currentTime.hour;
        int second = currentTime.second;

        // At 14:10 the picker shows 15:30 and at 14:40 it shows 16:00; when the target hour would
        // be 24 it becomes 00, so 23:10 shows 00:30 and 22:40 shows 00:00.
        if (minute < 30) {
            if (hour + 1 == 24) {
                timePicker.setCurrentTime("00:30");
            } else
                timePicker.setCurrentTime(hour + 1 + ":30");
        } else {
            if (hour + 2 == 24)
                timePicker.setCurrentTime("00:00");
            else
                timePicker.setCurrentTime(hour + 2 + ":00");
        }
    }

    private View.OnClickListener timePickerListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("SetConsigneeTimeActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("SetConsigneeTimeActivity");
    }
}
