/*
 * Reacts to a reminder switch being toggled. It stores the new enabled state on the Reminder and
 * saves it through the AddressBook service from ServiceFactory. It then cancels or schedules the
 * reminder with ReminderManager, using the owner adapter's activity.
 */
package com.renvinix.yaodongli.app.adapter;

import com.renvinix.yaodongli.app.customView.ReminderSwitcher;
import com.renvinix.yaodongli.framework.contract.AddressBook;
import com.renvinix.yaodongli.framework.entity.Reminder;
import com.renvinix.yaodongli.framework.entity.ReminderManager;
import com.raldalia.core.service.ServiceFactory;

class SwitchClickHandler implements ReminderSwitcher.OnSwitchListener {
	final ServiceItemAdapter owner;
	final Reminder item;

	SwitchClickHandler(ServiceItemAdapter owner, Reminder item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public void onSwitched(boolean arg0) {
		item.setEnabled(arg0);
		((AddressBook)ServiceFactory.getInstance().getService(AddressBook.class)).update(item);
		// The reminder is saved first; then turning it off cancels it and turning it on schedules
		// it.
		if (!arg0){
			ReminderManager.getInstance(owner.activity).cancelReminder(item);
		} else{
			ReminderManager.getInstance(owner.activity).scheduleReminder(item);
		}
	}
}
