/*
 * Wheel picker for body weight or height, whose item list is chosen by type. The constructor sets
 * up a cyclic wheel showing three items through NumberAdapter and fills the two shared static
 * arrays. setFlag selects which array the adapter shows, and setCurrentHeightOrWeight turns a
 * value string into a wheel index.
 */
package com.renvinix.yaodongli.app.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvinix.yaodongli.app.customView.ui.weel.WheelView;
import com.renvinix.yaodongli.app.customView.ui.weel.adapter.WheelItemAdapter;
import com.renvinix.yaogeili.R;

public class WeightOrHeightWheel extends LinearLayout {

	private WheelView wheel;

	/**
	 * These arrays are static and shared by every instance, and each constructor refills them with
	 * the same values: weights 30 to 229 and heights 40 to 399.
	 */
	public static String[] weightItems = new String[200];
	public static String[] heightItems = new String[360];

	// 456 selects the weight items, 458 the height items
	private int type;
	/**
	 * Holds the last count NumberAdapter reported. It starts at 0, so the wheel has no items until
	 * setFlag sets 456 or 458.
	 */
	private int itemCount;
	private int selectedIndex;

	public WeightOrHeightWheel(Context context, AttributeSet attr) {
		super(context, attr);
		inflate(context, R.layout.choice_weight_height_item, this);
		wheel = (WheelView) findViewById(R.id.weight_wheel);
		wheel.setViewAdapter(new NumberAdapter());
		wheel.setVisibleItems(3);

		wheel.setCurrentItem(3);
		wheel.addChangingListener(new WeightOrHeightChangeListener(this));
		wheel.setCyclic(true);
		wheel.setShadowColors(0x00ff0000, 0x00ff00, 0x0000ff);
		wheel.setWheelForeground(R.color.WHITE);

		for (int i = 0; i < weightItems.length; i++) {
			int weight  = 30 + i;
			weightItems[i] = weight+"";
		}
		for (int i = 0; i < heightItems.length; i++) {
			int height  = 40 + i;
			heightItems[i] = height+"";
		}

	}

	public void setFlag(int flag) {
		this.type = flag;

	}

	public void setCurrent(int current) {
		wheel.setCurrentItem(current);
	}

	public int getCurrentItem() {
		return wheel.getCurrentItem();

	}

	public void setCurrentItem(int index) {
		wheel.setCurrentItem(index);
	}

	public void setCurrentHeightOrWeight(String data) {
		 // Looks the string up in the array for the current type: weight "65" gives index 35 and
		 // height "170" gives 130. A string not in the array leaves the index at the array's
		 // length, and any other type keeps the previous index.
		 if (type == 456) {
			 selectedIndex = weightItems.length;
			for (int i = 0; i < weightItems.length; i++) {
				if (data.equals(weightItems[i])) {
					selectedIndex = i;
					break;
				}
			}
		} else if (type == 458) {
			selectedIndex = heightItems.length;
			for (int i = 0; i < heightItems.length; i++) {
				if (data.equals(heightItems[i])) {
					selectedIndex = i;
					break;
				}
			}
		}
		 setCurrentItem(selectedIndex);
	}

	private class NumberAdapter extends WheelItemAdapter {

		@Override
		public int getCount() {
			if (type == 456)
				itemCount = weightItems.length;
			else if (type == 458)
				itemCount = heightItems.length;
			return itemCount;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext())
						.inflate(R.layout.timertext, parent, false);
			}

			TextView time = (TextView) convertView
					.findViewById(R.id.time_picker_time);

			if (type == 456)
				time.setText(weightItems[index]);
			else if (type == 458)
				time.setText(heightItems[index]);

			return convertView;
		}

	}

}
