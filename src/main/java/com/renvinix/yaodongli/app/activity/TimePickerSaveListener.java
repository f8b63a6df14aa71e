/*
 * Builds a reminder from the four picker wheels and returns it. Each wheel not on the last
 * TIME_ITEMS entry adds its index to a tab-separated times string, skipping duplicates, and the
 * count of distinct indexes becomes the title. A missing reminder is created; an existing one is
 * updated and enabled. Either way it goes back as a RESULT_OK extra.
 */
package com.renvinix.yaodongli.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.renvinix.yaodongli.app.customView.ui.picker.YDLTimePicker;
import com.renvinix.yaodongli.framework.entity.Reminder;

/**
 * 完成
 */

class TimePickerSaveListener implements View.OnClickListener {

    final TimePickerActivity activity;

    TimePickerSaveListener(TimePickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The last entry of TIME_ITEMS marks an unused wheel, which adds no time.
        int firstItem = activity.pickerFirst.getCurrentItem();
        int secondItem = activity.pickerSecond.getCurrentItem();
        int thirdItem = activity.pickerThird.getCurrentItem();
        int fourthItem = activity.pickerFourth.getCurrentItem();

        // The current time in milliseconds, as text, becomes the id only when a new reminder is
        // created.
        String ids = "" + System.currentTimeMillis();
        String timesHint = "";
        int validCount = 0;

        // The first wheel needs no duplicate check or separator, since timesHint is still empty.
        if (firstItem != YDLTimePicker.TIME_ITEMS.length - 1) {
            validCount ++;
            timesHint += firstItem;
        }
        if (secondItem != YDLTimePicker.TIME_ITEMS.length - 1) {
            // Duplicates are checked against whole slots; a skipped value adds no tab.
            if (!("\t" + timesHint + "\t").contains("\t" + secondItem + "\t")) {
                if (!TextUtils.isEmpty(timesHint)) {
                    timesHint += "\t";
                }
                validCount ++;
                timesHint += secondItem;
            }
        }
        if (thirdItem != YDLTimePicker.TIME_ITEMS.length - 1) {
            // E.g. for timesHint "1\t12", probing "\t2\t" against "\t1\t12\t" finds no match, so 2
            // is added, where a plain contains("2") would match 12.
            if (!("\t" + timesHint + "\t").contains("\t" + thirdItem + "\t")) {
                if (!TextUtils.isEmpty(timesHint)) {
                    timesHint += "\t";
                }
                validCount ++;
                timesHint += thirdItem;
            }
        }
        if (fourthItem != YDLTimePicker.TIME_ITEMS.length - 1) {
            if (!("\t" + timesHint + "\t").contains("\t" + fourthItem + "\t")) {
                if (!TextUtils.isEmpty(timesHint)) {
                    timesHint += "\t";
                }
                validCount ++;
                timesHint += fourthItem;
            }
        }

        // validCount is 0 to 4; when all wheels are unused, the title is built from 0 and the
        // times string stays empty.
        String title = Reminder.formatFrequency(validCount); // 组装显示到列表的文案
        Log.d("TimePickerActivity", "title = " + title + " , times = " + timesHint);

        if (activity.reminder == null) {
            activity.reminder = Reminder.createWithDetails(ids, title, true, timesHint);
        } else {
            // An existing reminder keeps its id; only the enabled flag, repeat days and name are
            // replaced.
            activity.reminder.setEnabled(true);
            activity.reminder.setRepeatDays(timesHint);
            activity.reminder.setName(title);
        }

        Intent returnIntent = new Intent();
        returnIntent.putExtra("reminder", activity.reminder);
        activity.setResult(Activity.RESULT_OK, returnIntent);
        activity.finish();
    }
}
