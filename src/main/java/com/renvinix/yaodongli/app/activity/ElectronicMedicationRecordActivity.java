/*
 * Shows medication records loaded by ItemsLoadTask, with a loading panel, an empty panel and the
 * record list swapped according to the outcome. onRecords receives the list. onPosition starts a
 * StatusLoadTask for an item id, and onImage receives that task's status: "ok" shows the
 * delete-succeeded message and reloads the records. The buy and consult labels get listeners that
 * receive this activity. onResume and onPause report page visits to both analytics services.
 */
package com.renvinix.yaodongli.app.activity;

import com.baidu.mobstat.StatService;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvinix.yaodongli.app.adapter.MedicationRecordAdapter;
import com.renvinix.yaodongli.app.callback.record.MedicationRecordListener;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.async.submit.ItemsLoadTask;
import com.renvinix.yaodongli.app.async.submit.StatusLoadTask;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaogeili.R;

import java.util.ArrayList;

public class ElectronicMedicationRecordActivity extends Activity implements MedicationRecordListener {
    private LinearLayout loadingLayout;
    private LinearLayout emptyLayout;
    private LinearLayout recordLayout;
    private TextView buyTextView;
    private TextView consultTextView;
    private YDLActionbar actionBar;
    private ListView recordListView;
    private MedicationRecordAdapter recordAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_electronic_medication_record);
        YDLApplication.getInstance().addActivity(this);
        initViews();
        // initViews runs first, so the loading panel is visible before the load starts. When the
        // network is down, loadRecords does nothing and the loading panel stays visible.
        loadRecords();
        bindListeners();
    }

    private void initViews() {
        actionBar = (YDLActionbar) findViewById(R.id.action_bar);
        actionBar.setTitle("电子药历");
        actionBar.hideAction();
        actionBar.showBackButton(new ElectronicMedicationRecordCloseListener(this));
        loadingLayout = (LinearLayout) findViewById(R.id.ll_medication_record_loading);
        emptyLayout = (LinearLayout) findViewById(R.id.ll_no_medication_record);
        recordLayout = (LinearLayout) findViewById(R.id.ll_medication_record);
        buyTextView = (TextView) findViewById(R.id.tv_jump_to_buy);
        consultTextView = (TextView) findViewById(R.id.tv_jump_to_consult);
        recordListView = (ListView) findViewById(R.id.lv_medication_record);
        // The adapter receives this activity for both of its constructor arguments.
        recordAdapter = new MedicationRecordAdapter(this, this);
        recordListView.setAdapter(recordAdapter);
        // The screen starts with only the loading panel visible until onRecords decides what to
        // show.
        loadingLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        recordLayout.setVisibility(View.GONE);
    }

    private void loadRecords() {
        if (NetworkUtils.isNetworkAvailable()) {
            ItemsLoadTask loadTask = new ItemsLoadTask(this);
            loadTask.execute();
        }
    }

    private void bindListeners() {
        buyTextView.setOnClickListener(new ElectronicMedicationRecordMainTabListener(this));
        consultTextView.setOnClickListener(new ElectronicMedicationRecordConsultListener(this));
    }

    @Override
    public void onRecords(ArrayList items) {
        loadingLayout.setVisibility(View.GONE);
        // A null list and an empty list are treated alike: the empty panel is shown.
        if (items != null && items.size() > 0) {
            emptyLayout.setVisibility(View.GONE);
            recordLayout.setVisibility(View.VISIBLE);
            // The items replace whatever the adapter held, so a reload after a delete shows the
            // new list rather than adding to the old one.
            recordAdapter.setItems(items);
            recordAdapter.notifyDataSetChanged();
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
            recordLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPosition(int id) {
        // Without network only a toast appears and no task starts for this id.
        if (NetworkUtils.isNetworkAvailable()) {
            StatusLoadTask statusLoadTask = new StatusLoadTask(id, this);
            statusLoadTask.execute();
        } else {
            Toast.makeText(this, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onImage(String result) {
        // Comparing from the literal side means a null result counts as failure instead of
        // throwing.
        if ("ok".equals(result)) {
            loadRecords();
            Toast.makeText(this, R.string.delete_succeed, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, R.string.delete_failed, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("ElectronicMedicationRecordActivity");
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("ElectronicMedicationRecordActivity");
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YDLApplication.getInstance().removeActivity(this);
    }
}
