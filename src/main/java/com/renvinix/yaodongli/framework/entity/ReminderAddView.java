/*
 * Layout container that inflates reminder_add into itself when constructed, so that layout becomes
 * its children.
 */
package com.renvinix.yaodongli.framework.entity;

import android.content.Context;
import android.widget.LinearLayout;

import com.renvinix.yaogeili.R;

/**
 * 添加提醒界面
 */

public class ReminderAddView extends LinearLayout {

    public ReminderAddView(Context context) {
        super(context);
        inflate(context, R.layout.reminder_add, this);
    }

}
