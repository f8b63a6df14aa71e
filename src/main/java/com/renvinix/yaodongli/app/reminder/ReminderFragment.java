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

import com.renvinix.yaodongli.app.ui.YDLActionbar;
import com.renvinix.yaodongli.framework.reminder.AlarmScheduler;
import com.renvinix.yaodongli.framework.reminder.Reminder;
import com.renvinix.yaodongli.framework.reminder.ReminderManager;
import com.renvinix.yaogeili.R;
import com.raldalia.core.service.ServiceManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stored reminders followed by two footer entries. New reminders come from
 * TimePickerActivity and edits from TimeEditorActivity02, both returned through onActivityResult.
 */
public class ReminderFragment extends Fragment {

    ReminderManager reminderManager;
    private View rootView;

    ReminderAdapter reminderAdapter;
    private ListView reminderList;
    private YDLActionbar actionBar;
    AlertDialog alertDialog = null;

    final void openTimePicker() {
        Intent intent = new Intent(getActivity(), TimePickerActivity.class);
        startActivityForResult(intent, 667);
    }

    final void refresh() {
        loadReminders();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or editor changes nothing, whichever request it was.
        if (resultCode == Activity.RESULT_CANCELED) {
            return;
        }
        // 667 and 666 must match the request codes passed to startActivityForResult in
        // openTimePicker and the item click listener.
        switch (requestCode) {
            // new reminder from the time picker
            case 667:
                if (data != null && data.getExtras().get("reminder") != null) {
                    Reminder reminder = (Reminder) data.getExtras().getSerializable("reminder");
                    // The reminder is saved before its alarm is scheduled, and the list is rebuilt
                    // last so it shows the saved state.
                    reminderManager.addReminder(reminder);
                    AlarmScheduler.getInstance(getActivity()).schedule(reminder);
                    refresh();
                }
                break;
            // edited reminder from the time editor
            case 666:
                if (data != null && data.getExtras().get("reminder") != null) {
                    Reminder reminder = (Reminder) data.getExtras().getSerializable("reminder");
                    // Rescheduling after the update makes the alarm follow the edited time.
                    reminderManager.updateReminder(reminder);
                    AlarmScheduler.getInstance(getActivity()).schedule(reminder);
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

        reminderManager = (ReminderManager) ServiceManager.getInstance().getService(ReminderManager.class);
        actionBar = (YDLActionbar)rootView.findViewById(R.id.action_bar);
        actionBar.init();
        actionBar.setTitle(R.string.fragment_title_reminder);

        reminderList = (ListView) rootView.findViewById(R.id.reminder_list);
        reminderAdapter = new ReminderAdapter(getActivity());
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

                Intent intent = new Intent(getActivity(), TimeEditorActivity02.class);
                // The footer entries are Reminder items too, so tapping one also opens the editor.
                Reminder reminder = (Reminder) reminderList.getAdapter().getItem(parent.getPositionForView(view));
                intent.putExtra("reminder", reminder);
                startActivityForResult(intent, 666);
            }
        });

        loadReminders();
    }

    private void loadReminders() {
        // The list is rebuilt from the manager on each call rather than patched, so the footers
        // appear exactly once at the end.
        List<Reminder> reminders = new ArrayList<Reminder>();
        reminders.addAll(reminderManager.getReminders());

        // two fixed entries always follow the stored reminders
        reminders.add(Reminder.createFirstFooter());
        reminders.add(Reminder.createSecondFooter());

        reminderAdapter.setReminders(reminders);
        reminderAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            System.exit(0);
        } catch(Exception e) {}
    }

    @Override
    public void onResume() {
        super.onResume();
        com.umeng.a.f.a("ReminderFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.a.f.b("ReminderFragment");
    }
}
