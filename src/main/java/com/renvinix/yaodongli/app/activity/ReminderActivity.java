/*
 * Lists the stored reminders, followed by two fixed entries built by Reminder factory methods, and
 * keeps that list current after edits. Item clicks, long clicks and the back button go to listener
 * classes that receive this activity. A new reminder comes back from TimePickerActivity under
 * request code 667, and an edited one comes back under 666. Each returned reminder is saved
 * through the AddressBook service, scheduled with ReminderManager, and then the list is rebuilt.
 */
package com.renvinix.yaodongli.app.activity;

import com.baidu.mobstat.StatService;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.renvinix.yaodongli.app.adapter.ServiceItemAdapter;
import com.renvinix.yaodongli.app.customView.ui.CustomDialog;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.framework.contract.AddressBook;
import com.renvinix.yaodongli.framework.entity.Reminder;
import com.renvinix.yaodongli.framework.entity.ReminderManager;
import com.renvinix.yaogeili.R;
import com.raldalia.core.service.ServiceFactory;

import java.util.ArrayList;

public class ReminderActivity extends Activity {

    ServiceItemAdapter adapter;

    private ListView listView;

    /**
     * Looked up in initViews before the first loadReminders, which reads from it.
     */
    AddressBook reminderService;

    CustomDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder);
        YDLApplication.getInstance().addActivity(this);
        initViews();

    }

    /**
     * The reminder returned by this picker is handled in onActivityResult under the same code 667,
     * as a new entry.
     */
    final void openTimePicker() {
        startActivityForResult(
                new Intent(this, TimePickerActivity.class),
                667);
    }

    /**
     * Non-private hook that rebuilds the whole list from storage. There is no partial update.
     */
    final void refreshList() {
        loadReminders();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result code other than RESULT_CANCELED is accepted, not only RESULT_OK.
        if (resultCode != Activity.RESULT_CANCELED) {
            final Reminder reminder;
            switch (requestCode) {
                case 667:
                    // Needs both a data intent and a "reminder" extra. Otherwise nothing is stored
                    // or scheduled.
                    if (data != null && data.getExtras().get("reminder") != null) {
                        reminder = (Reminder) data.getExtras()
                                .getSerializable("reminder");
                        // Code 667 inserts through add, while code 666 below replaces an existing
                        // entry through update. Both then schedule the same way.
                        reminderService.add(reminder);
                        ReminderManager reminderManager = ReminderManager
                                .getInstance(this);
                        // Scheduled only after the reminder has been saved, and the list is
                        // refreshed afterwards so the saved entry shows.
                        reminderManager.scheduleReminder(reminder);
                        refreshList();
                    }
                    break;
                case 666:
                    if (data != null && data.getExtras().get("reminder") != null) {
                        reminder = (Reminder) data.getExtras()
                                .getSerializable("reminder");
                        reminderService.update(reminder);
                        ReminderManager reminderManager = ReminderManager
                                .getInstance(this);
                        reminderManager.scheduleReminder(reminder);
                        refreshList();
                    }
                    break;
            }
        }
    }

    private void initViews() {
        reminderService = (AddressBook) ServiceFactory.getInstance().getService(AddressBook.class);
        
        YDLActionbar actionbar=(YDLActionbar) this.findViewById(R.id.remind_action_bar);
       
        
        actionbar.setTitle(R.string.fragment_title_reminder);
        actionbar.showBackButton(new ReminderCloseClickListener(this));

        listView = (ListView) findViewById(R.id.lv_reminder);
        adapter = new ServiceItemAdapter(this);
        listView.setAdapter(adapter);
        // A null divider removes the separator lines between rows.
        listView.setDivider(null);
        listView.setOnItemLongClickListener(new ReminderItemLongClickListener(this));
        listView.setOnItemClickListener(new ReminderItemClickListener(this));
        loadReminders();
    }

    private void loadReminders() {
        // A raw list because it mixes stored reminders with the two entries appended below. The
        // fixed entries always come last, so with no stored reminders the list holds exactly those
        // two.
        ArrayList items = new ArrayList<>();

        items.addAll(reminderService.getAll());
        items.add(Reminder.createTypeOne());
        items.add(Reminder.createTypeThree());
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ReminderActivity");
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ReminderActivity");
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YDLApplication.getInstance().removeActivity(this);
    }
}
