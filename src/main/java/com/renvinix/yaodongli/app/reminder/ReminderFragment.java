/*
 * Lists the reminders held by the AddressBook service, followed by two built-in entries. A tap on
 * a row sends that reminder to TimePickerActivity. Results come back under request code 667 for a
 * new reminder or 666 for an edit. Each result is stored through the service, scheduled with
 * ReminderManager, and then the list is rebuilt. initViews fetches the service before anything
 * reads it, and destroying the fragment ends the whole process.
 */
package com.renvinix.yaodongli.app.reminder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renvinix.yaodongli.app.activity.TimePickerActivity;
import com.renvinix.yaodongli.app.adapter.ServiceItemAdapter;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.framework.contract.AddressBook;
import com.renvinix.yaodongli.framework.entity.Reminder;
import com.renvinix.yaodongli.framework.entity.ReminderManager;
import com.renvinix.yaogeili.R;
import com.raldalia.core.service.ServiceFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stored reminders followed by two footer entries. New reminders come from
 * TimePickerActivity and edits from it as well, both returned through onActivityResult.
 */
public class ReminderFragment extends Fragment {

    /**
     * Despite its name this holds the AddressBook service, which provides add, update and getAll.
     * It is assigned in initViews.
     */
    AddressBook reminderManager;
    private View rootView;

    ServiceItemAdapter reminderAdapter;
    private ListView reminderList;
    private YDLActionbar actionBar;
    AlertDialog alertDialog = null;

    /**
     * Opens the picker with no reminder extra under request code 667, which onActivityResult
     * handles as a new reminder.
     */
    final void openTimePicker() {
        Intent intent = new Intent(getActivity(), TimePickerActivity.class);
        startActivityForResult(intent, 667);
    }

    final void refresh() {
        loadReminders();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result is ignored whatever the request code was.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        switch (requestCode) {
            // new reminder from the time picker
            case 667:
                // Nothing is stored or scheduled unless a serialized Reminder comes back under the
                // "reminder" extra.
                if (data != null && data.getExtras().get("reminder") != null) {
                    Reminder reminder = (Reminder) data.getExtras().getSerializable("reminder");
                    reminderManager.add(reminder);
                    // The reminder is scheduled after it is stored, and the list is reloaded so
                    // the new row appears.
                    ReminderManager.getInstance(getActivity()).scheduleReminder(reminder);
                    refresh();
                }
                break;
            // edited reminder from the time editor
            case 666:
                if (data != null && data.getExtras().get("reminder") != null) {
                    Reminder reminder = (Reminder) data.getExtras().getSerializable("reminder");
                    // Edits go through update rather than add, then get scheduled again with the
                    // returned values.
                    reminderManager.update(reminder);
                    ReminderManager.getInstance(getActivity()).scheduleReminder(reminder);
                    refresh();
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.reminder_fragment_layout, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {

        // This must run before loadReminders at the end of this method, because loading reads from
        // this service.
        reminderManager = (AddressBook) ServiceFactory.getInstance().getService(AddressBook.class);
        actionBar = (YDLActionbar)rootView.findViewById(R.id.action_bar);
        actionBar.setTitle(R.string.fragment_title_reminder);

        reminderList = (ListView) rootView.findViewById(R.id.reminder_list);
        reminderAdapter = new ServiceItemAdapter(getActivity());
        reminderList.setAdapter(reminderAdapter);
        reminderList.setDivider(null);

        reminderList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so it does nothing and no click follows.
                return true;
            }
        });

        reminderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(getActivity(), TimePickerActivity.class);
                // getPositionForView maps the tapped row back to its adapter position. The two
                // built-in entries are Reminder objects too, so tapping them also opens the picker
                // with them.
                Reminder reminder = (Reminder) reminderList.getAdapter().getItem(parent.getPositionForView(view));
                intent.putExtra("reminder", reminder);
                startActivityForResult(intent, 666);
            }
        });

        loadReminders();
    }

    private void loadReminders() {
        // getAll's contents are copied into a new list, so the two built-in entries are appended
        // to this list and not to the collection the service returned. With three stored reminders
        // the adapter gets five items.
        ArrayList<Reminder> reminders = new ArrayList<Reminder>();
        reminders.addAll(reminderManager.getAll());

        // two fixed entries always follow the stored reminders
        reminders.add(Reminder.createTypeOne());
        reminders.add(Reminder.createTypeThree());

        // notifyDataSetChanged makes the ListView redraw with the new items.
        reminderAdapter.setItems(reminders);
        reminderAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Stops the whole process when the fragment is destroyed. Any exception thrown here is
            // swallowed.
            System.exit(0);
        } catch(Exception e) {}
    }

    @Override
    public void onResume() {
        super.onResume();
        // This page-tracking start is matched by onPageEnd in onPause.
        MobclickAgent.onPageStart("ReminderFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ReminderFragment");
    }
}
