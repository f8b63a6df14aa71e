/*
 * Serializable reminder record of one of three kinds, chosen by a type constant set in its static
 * factories. Its repeatDays string holds tab-separated indexes into YDLTimePicker.TIME_ITEMS.
 * getRepeatDayIndexes splits that string, and getRepeatDayNames maps the indexes to display
 * labels. Only createWithDetails takes an id from the caller; the other two factories use the type
 * number as the id.
 */
package com.renvinix.yaodongli.framework.entity;

import android.text.TextUtils;

import com.renvinix.yaodongli.app.customView.ui.picker.YDLTimePicker;

import java.io.Serializable;

/**
 * 提醒数据结构类
 */

public class Reminder implements Serializable{
    public final static int TYPE_NORMAL = 1;
    public final static int TYPE_WITH_DETAILS = 2;
    public final static int TYPE_ADD = 3;

    /**
     * Fixed by the constructor. ReminderManager parses it as a long to derive alarm request codes.
     */
    private final String id;
    private int type;

    private String name;
    private String repeatDays;
    private boolean enabled;

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setRepeatDays(String repeatDays) {
        this.repeatDays = repeatDays;
    }

    public void setName(String name) {
        this.name = name;
    }

    private Reminder(String id) {
        this.id = id;
    }

    public static Reminder createTypeOne() {
        Reminder reminder = new Reminder(String.valueOf(TYPE_NORMAL));
        reminder.type = TYPE_NORMAL;
        return reminder;
    }

    public static Reminder createWithDetails(String id, String name, boolean enabled, String repeatDays) {
        Reminder reminder = new Reminder(id);
        reminder.type = TYPE_WITH_DETAILS;
        reminder.name = name;
        reminder.enabled = enabled;
        reminder.repeatDays = repeatDays;
        return reminder;
    }

    public static Reminder createTypeThree() {
        Reminder reminder = new Reminder(String.valueOf(TYPE_ADD));
        reminder.type = TYPE_ADD;
        return reminder;
    }

    /**
     * A null or empty string gives an empty array, never an array with one empty element.
     */
    public String[] getRepeatDayIndexes() {
        if (TextUtils.isEmpty(repeatDays))
            return new String[0];
        return repeatDays.split("\t");
    }

    public String getRepeatDayNames() {
        StringBuilder repeatDayNames = new StringBuilder();
        String[] repeatDayIndexes = getRepeatDayIndexes();
        // Each index is parsed and looked up. Entries that fail to parse or fall outside
        // TIME_ITEMS are dropped silently, as are entries whose label is 无. Each kept label is
        // followed by a tab, so "2\t5" gives two labels, each ending in a tab.
        for (int i = 0, length = repeatDayIndexes.length; i < length; i++) {
            try {
                int position = Integer.parseInt(repeatDayIndexes[i]);
                String repeatDay = YDLTimePicker.TIME_ITEMS[position];
                if ("无".equals(repeatDay)) {
                    continue;
                }
                repeatDayNames.append(repeatDay).append("\t");
            } catch (Exception e) {
            }
        }
        return repeatDayNames.toString();
    }

    /**
     * Values 1 to 4 map to their Chinese numerals. Any other value, including 0 and 5, falls back
     * to 零.
     */
    public static String formatFrequency(int frequency) {
        String num = "零";
        if (frequency == 1) {
            num = "一";
        } else if (frequency == 2) {
            num = "两";
        } else if (frequency == 3) {
            num = "三";
        } else if (frequency == 4) {
            num = "四";
        }
        return String.format("一日%s次", num);
    }

    public String getRepeatDays() {
        return repeatDays;
    }

    public String getId() {
        return id;
    }
}
