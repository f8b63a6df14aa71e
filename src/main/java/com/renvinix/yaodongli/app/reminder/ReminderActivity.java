/*
 * Shows the medication reminder list and handles adding and editing reminders. The list is built
 * from every reminder in ReminderManager, followed by two built-in defaults. New reminders come
 * back under request code 667 and edited ones under 666; each is saved, scheduled with
 * ReminderScheduler and the list reloaded. Row taps and long-presses go to separate listener
 * classes that are given this activity.
 */
package com.renvinix.yaodongli.app.reminder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.renvinix.yaodongli.app.startUp.YDLApplication;
import com.renvinix.yaodongli.app.ui.DialogHelper;
import com.renvinix.yaodongli.app.ui.YDLActionbar;
import com.renvinix.yaodongli.framework.reminder.Reminder;
import com.renvinix.yaodongli.framework.reminder.ReminderManager;
import com.renvinix.yaodongli.framework.reminder.ReminderScheduler;
import com.renvinix.yaogeili.R;
import com.raldalia.core.service.ServiceFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * Start Screen of the 服药提醒 module
 */
public class ReminderActivity extends Activity {

    private ListView listView;
    /**
     * This field and the next ones are package-private, so listener classes in the same package
     * can reach them.
     */
    ReminderAdapter adapter;
    ReminderManager reminderManager;
    private YDLActionbar actionBar;
    DialogHelper loadingDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reminder);
        YDLApplication.getInstance().addActivity(this);
        
        initViews();
    }

    /**
     * The result arrives in onActivityResult as case 667, which adds the reminder rather than
     * updating it.
     */
    final void openTimePicker() {
        Intent i = new Intent(this, TimePickerActivity.class);
        startActivityForResult(i, 667);
    }

    final void refreshList() {
        loadReminders();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // A cancelled result is dropped before the request code is checked, so neither case runs.
        if (resultCode == RESULT_CANCELED)
            return;
        switch (requestCode) {

        case 666:
            // No intent or no "reminder" extra means nothing was picked, so the list stays as is.
            if (intent == null || intent.getExtras().get("reminder") == null) {
                return;
            } else {
                Reminder reminder = (Reminder) intent.getExtras()
                        .getSerializable("reminder");
                // The reminder is saved first, then scheduled, then the list reloaded, so the list
                // shows the stored version of what was just scheduled.
                reminderManager.updateReminder(reminder);
                ReminderScheduler.getInstance(this).schedule(reminder);
                refreshList();
            }
            break;
        case 667:
            if (intent == null || intent.getExtras().get("reminder") == null) {
                return;
            } else {
                Reminder reminder = (Reminder) intent.getExtras()
                        .getSerializable("reminder");
                reminderManager.addReminder(reminder);
                ReminderScheduler.getInstance(this).schedule(reminder);
                refreshList();
            }
            break;
        }
    }

    private void initViews() {
        // The manager must be set before loadReminders runs at the end of this method.
        reminderManager = (ReminderManager) ServiceFactory.getInstance().getService(ReminderManager.class);
        actionBar = (YDLActionbar) findViewById(R.id.remind_action_bar);
        actionBar.setTitle(R.string.fragment_title_reminder);
        actionBar.setBackClickListener(new BackClickListener(this));

        listView = (ListView) findViewById(R.id.reminder_list);
        adapter = new ReminderAdapter(this);
        listView.setAdapter(adapter);
        listView.setDivider(null);

        listView.setOnItemLongClickListener(new DeleteLongClickListener(this));
        listView.setOnItemClickListener(new ReminderItemClickListener(this));
        loadReminders();
    }

    private void loadReminders() {
    	ArrayList<Reminder> reminders = new ArrayList<Reminder>();
    	reminders.addAll(reminderManager.getAllReminders());
    	// Both defaults are appended after the stored reminders on every load, so an empty store
    	// still shows two rows. For example, three stored reminders give five rows.
    	reminders.add(Reminder.createDefaultReminderOne());
    	reminders.add(Reminder.createDefaultReminderTwo());
        adapter.setData(reminders);
        // Without this call the ListView keeps drawing the old rows.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ReminderActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ReminderActivity");
    }
}
