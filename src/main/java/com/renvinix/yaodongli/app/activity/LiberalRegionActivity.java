/*
 * Lists the areas the service is open in, with an optional header for the user's current area
 * taken from the "currentArea" and "id" intent extras. When online, initViews starts a
 * LoadListTask with this activity as the callback and shows a loading view. onListUpdated then
 * hides that view and passes the loaded areas to a LocationListAdapter. Without a network, only a
 * toast is shown and the list stays empty.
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

import com.renvinix.yaodongli.app.adapter.LocationListAdapter;
import com.renvinix.yaodongli.app.callback.ListUpdateCallback;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.task.LoadListTask;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaogeili.R;

import java.util.ArrayList;

public class LiberalRegionActivity extends Activity implements ListUpdateCallback {
    LinearLayout loadingLayout, locationLayout;
    ListView areaList;
    TextView currentAreaText;
    private YDLActionbar actionBar;

    /**
     * Not assigned in this class, so the adapter receives its default 0.
     */
    int selectedId;
    private int currentId;
    ArrayList areas;
    LocationListAdapter areaAdapter;
    private int clickMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liberal_region);
        YDLApplication.getInstance().addActivity(this);
        initViews();
    }

    private void initViews() {
        actionBar = (YDLActionbar) findViewById(R.id.action_bar);
        actionBar.setTitle(R.string.open_area);
        actionBar.hideAction();
        actionBar.showBackButton(new LiberalRegionCloseListener(this));
        areaList = (ListView) findViewById(R.id.lv_choice_area);
        currentAreaText = (TextView) findViewById(R.id.tv_current_area);
        locationLayout = (LinearLayout) findViewById(R.id.ll_choice_location);
        loadingLayout = (LinearLayout) findViewById(R.id.ll_current_area_loading);
        // The header is shown only when the extra is non-null, non-empty and not the literal text
        // "null". Otherwise the location row is hidden and currentId stays 0.
        if (getIntent().getStringExtra("currentArea") != null && !getIntent().getStringExtra("currentArea").equals("") && !getIntent().getStringExtra("currentArea").equals("null")) {
            currentAreaText.setText(getIntent().getStringExtra("currentArea"));
            currentId = getIntent().getIntExtra("id", 0);
        } else {
            locationLayout.setVisibility(View.GONE);
        }

        areas = new ArrayList();
        // Passed to the adapter as is, and null when the extra is absent.
        String isClick = getIntent().getStringExtra("click");
        areaAdapter = new LocationListAdapter(this, areas, clickMode, selectedId, isClick,currentId);
        areaList.setAdapter(areaAdapter);

        // With no network the empty list is shown at once and no load is started, so onListUpdated
        // is never called.
        if (NetworkUtils.isNetworkConnected()) {
            // The list is hidden and the loading layout shown until onListUpdated reverses both.
            new LoadListTask(this).execute(new String[0]);
            areaList.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
        } else {
            loadingLayout.setVisibility(View.GONE);
            areaList.setVisibility(View.VISIBLE);
            Toast.makeText(this, getString(R.string.network_disconnect), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onListUpdated(ArrayList response) {
        loadingLayout.setVisibility(View.GONE);
        areaList.setVisibility(View.VISIBLE);
        // A non-empty response is both appended to areas and given to the adapter through
        // setItems. The early return skips the toast. A null or empty response leaves the list as
        // it was and shows the disconnect message.
        if (response != null && response.size() > 0) {
            areas.addAll(response);
            areaAdapter.setItems(response);
            areaAdapter.notifyDataSetChanged();
            return;
        }
        Toast.makeText(this, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("LiberalRegionActivity");
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("LiberalRegionActivity");
        StatService.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YDLApplication.getInstance().removeActivity(this);
    }
}
