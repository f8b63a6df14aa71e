/*
 * Builds reminder rows by Reminder.getType(): 1 is a card view, 2 a switch row bound to the
 * reminder, and 3 an add view. Card and add views reuse convertView only when it is already of
 * that class. Switch rows are created anew each time and get a SwitchClickHandler that saves the
 * reminder and reschedules it. Any other type yields null from getItemView, and getView passes
 * that on.
 */
package com.renvinix.yaodongli.app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.renvinix.yaodongli.app.customView.ReminderSwitcher;
import com.renvinix.yaodongli.app.customView.ui.ItemListAdapter;
import com.renvinix.yaodongli.framework.entity.Reminder;
import com.renvinix.yaodongli.framework.entity.ReminderAddView;
import com.renvinix.yaodongli.framework.entity.ReminderHolderView;

public class ServiceItemAdapter extends ItemListAdapter {
	/**
	 * Package-visible so SwitchClickHandler can reach the activity for ReminderManager.
	 */
	Activity activity;

	public ServiceItemAdapter(Activity activity) {
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Reminder item = (Reminder) getItem(position);

		if (item != null) {
			convertView = getItemView(item, convertView);
		}

		return convertView;
	}

	private View createRuleView(Reminder reminder, View convertView) {
		View view = null;

		if (convertView == null || !(convertView instanceof ReminderAddView)) {
			view = new ReminderAddView(activity);
		} else {
			view = convertView;
		}

		return view;
	}

	private View createCardView(Reminder reminder, View convertView) {
		View view = null;

		if (convertView == null || !(convertView instanceof ReminderHolderView)) {
			view = new ReminderHolderView(activity);
		} else{
			view = convertView;
		}

		return view;
	}

	/**
	 * A new switcher is built on every call, so its name, state, repeat days and listener belong
	 * to this reminder only.
	 */
	private View createSwitchView(Reminder reminder, View convertView) {
		ReminderSwitcher view = null;
		view = new ReminderSwitcher(activity);
		view.setNotifiName(reminder.getName());
		view.setSwitcher(reminder.isEnabled());
		view.setTimes(reminder.getRepeatDayNames());
		view.setSwitchClickListener(new SwitchClickHandler(this, reminder));
		return view;
	}

	/**
	 * Public, so the same type-to-view mapping used by getView is also available outside it.
	 */
	public View getItemView(final Reminder item, View convertView) {
		View v = null;
		switch (item.getType()) {
		case 1:
			v = createCardView(item, convertView);
			break;
		case 2:
			v = createSwitchView(item, convertView);
			break;
		case 3:
			v = createRuleView(item, convertView);
			break;
		default:
			v = null;
			break;
		}
		return v;
	}
}
