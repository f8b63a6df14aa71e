package com.renvinix.yaodongli.app.customView.ui.picker;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvinix.yaodongli.app.customView.ui.weel.WheelView;
import com.renvinix.yaodongli.app.customView.ui.weel.adapter.WheelItemAdapter;
import com.renvinix.yaogeili.R;

/**
 * A name followed by a wheel of the half-hour times of a day. Index i of a wheel is hour i / 2,
 * minute 0 or 30. Reminder pickers end with an extra "无" entry that means the slot is unused.
 */
public class YDLTimePicker extends LinearLayout {

	/**
	 * "00:00" to "23:30": the times a delivery can be asked for.
	 */
	public static final String[] times = new String[48];
	/**
	 * The 48 times followed by "无", the reminder wheel's entries.
	 */
	public static final String[] TIME_ITEMS = new String[49];
	/**
	 * Both names refer to the same array object as TIME_ITEMS, so a write through any of them
	 * shows in all three.
	 */
	public static final String[] TIME_VALUES = TIME_ITEMS;
	public static final String[] ITEMS = TIME_ITEMS;

	static {
		for (int i = 0; i < times.length; i++) {
			int hour = i / 2;
			// i 19 gives hour 9 and "09:30".
			times[i] = (hour < 10 ? "0" + hour : "" + hour) + (i % 2 == 0 ? ":00" : ":30");
			TIME_ITEMS[i] = times[i];
		}
		// Index 48 is the only entry that is not a time.
		TIME_ITEMS[48] = "无";
	}

	private TextView nameView;
	private WheelView wheel;
	private String[] items = TIME_ITEMS;
	private float textSize;

	public YDLTimePicker(Context context) {
		super(context);
	}

	public YDLTimePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Builds the name and the wheel; must be called before the other methods.
	 */
	public void init() {
		removeAllViews();
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		nameView = new TextView(getContext());
		// Width 0 and weight 1 make the name and the wheel split the row equally.
		addView(nameView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		wheel = new WheelView(getContext());
		wheel.setVisibleItems(3);
		wheel.setViewAdapter(new TimeAdapter());
		addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
	}

	public void setPickName(String name) {
		nameView.setText(name);
	}

	/**
	 * Text size, in scaled pixels, of the name and the wheel entries.
	 */
	public void setTextSize(float size) {
		textSize = size;
		// The name changes now. Wheel entries pick up textSize when the wheel redraws through the
		// adapter.
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
		wheel.invalidateWheel();
	}

	/**
	 * 89393 makes a delivery-time wheel (times); any other flag a reminder wheel (TIME_ITEMS).
	 */
	public void setFlag(int flag) {
		if (flag == 89393) {
			items = times;
		} else {
			items = TIME_ITEMS;
		}
		// A new adapter makes the wheel read the new items array and its length.
		wheel.setViewAdapter(new TimeAdapter());
	}

	/**
	 * Moves the wheel to the entry for time. "9:30" finds "09:30"; a time that is not an entry
	 * leaves the wheel where it was.
	 */
	public void setCurrentTime(String time) {
		for (int i = 0; i < items.length; i++) {
			if (sameTime(items[i], time)) {
				wheel.setCurrentItem(i);
				return;
			}
		}
	}

	private static boolean sameTime(String item, String time) {
		// item is never null. A null time fails this test and returns false below.
		if (item.equals(time)) {
			return true;
		}
		if (time == null || !item.contains(":") || !time.contains(":")) {
			return false;
		}
		try {
			String[] a = item.split(":");
			// Only time is trimmed. Hours and minutes are compared as numbers, so "9:30 " matches
			// "09:30" and "无" is never compared here.
			String[] b = time.trim().split(":");
			return Integer.parseInt(a[0]) == Integer.parseInt(b[0])
					&& Integer.parseInt(a[1]) == Integer.parseInt(b[1]);
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public int getCurrentItem() {
		return wheel.getCurrentItem();
	}

	/**
	 * Marks this picker as the one being edited.
	 */
	public void highlight() {
		setSelected(true);
	}

	/**
	 * Same as highlight.
	 */
	public void select() {
		highlight();
	}

	public void reset() {
		setSelected(false);
	}

	private class TimeAdapter extends WheelItemAdapter {

		@Override
		public int getCount() {
			return items.length;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.timertext, parent, false);
			}
			TextView time = (TextView) convertView.findViewById(R.id.time_picker_time);
			time.setText(items[index]);
			// textSize stays 0 until setTextSize, so entries keep the layout's size.
			if (textSize > 0) {
				time.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
			}
			return convertView;
		}
	}
}
