/*
 * Row showing a reminder's name, its times and an on/off image. Tapping the image goes through
 * ReminderSwitcherClickListener. That listener flips checked with setSwitcher and reports the new
 * value to the OnSwitchListener, when one is set.
 */
package com.renvinix.yaodongli.app.customView;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvinix.yaogeili.R;

public class ReminderSwitcher extends LinearLayout {

    private TextView nameView, timesView;
    private ImageView statusView;
    OnSwitchListener switchListener;

    /**
     * Starts true, but the image only changes in setSwitcher, so until that is first called the
     * icon is whatever the layout shows.
     */
    boolean checked = true;

    public ReminderSwitcher(Context context) {
        super(context);
        inflate(context, R.layout.reminder_switcher, this);
        nameView = (TextView) findViewById(R.id.notification_name);
        statusView = (ImageView) findViewById(R.id.choice_status);
        timesView = (TextView) findViewById(R.id.times);
        statusView.setOnClickListener(new ReminderSwitcherClickListener(this));
    }

    public void setNotifiName(String name) {
        nameView.setText(name);
    }

    /**
     * Sets both the state and the icon without calling the switch listener.
     */
    public void setSwitcher(boolean status) {
        checked = status;
        if (checked) {
            statusView.setImageResource(R.drawable.icon_choice);
        } else {
            statusView.setImageResource(R.drawable.icon_unchoice);
        }
    }

    public void setSwitchClickListener(OnSwitchListener switchListener) {
        this.switchListener = switchListener;
    }

    public void setTimes(String times) {
        timesView.setText(times);
    }

    public interface OnSwitchListener {
        public void onSwitched(boolean status);
    }

}
