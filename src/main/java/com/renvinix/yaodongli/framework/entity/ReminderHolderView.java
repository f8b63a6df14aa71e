/*
 * Layout container that inflates reminder_holder into itself when constructed, so that layout
 * becomes its children.
 */
package com.renvinix.yaodongli.framework.entity;

import android.content.Context;
import android.widget.LinearLayout;

import com.renvinix.yaogeili.R;

public class ReminderHolderView extends LinearLayout {

    public ReminderHolderView(Context context) {
        super(context);
        inflate(context, R.layout.reminder_holder, this);
    }
}
