/*
 * Lets the user pick a service city from a list loaded in the background. onCreate registers the
 * activity with YDLApplication and builds the views. When the network is up, a ListLoadTask starts
 * and a loading layout replaces the ListView until onTips receives a list. Item clicks go to
 * CityItemClickListener, and onResult uses a count and the chosen city id to decide whether to
 * confirm first or run FinishOnOkTask at once.
 */
package com.renvinix.yaodongli.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.renvinix.yaodongli.app.adapter.CityAdapter;
import com.renvinix.yaodongli.app.callback.IntegerIntCallback;
import com.renvinix.yaodongli.app.callback.tip.ListCallback;
import com.renvinix.yaodongli.app.customView.ui.CustomDialog;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.task.common.FinishOnOkTask;
import com.renvinix.yaodongli.app.task.common.ListLoadTask;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaogeili.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class ChoiceCityActivity extends Activity implements ListCallback, IntegerIntCallback {

	private ListView cityListView;
	private LinearLayout loadingLayout;
	/**
	 * Created in initViews, so onTips must not run before initViews; it gathers every non-empty
	 * list onTips receives.
	 */
	ArrayList cities;
	private CityAdapter cityAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choice_city);
		YDLApplication.getInstance().addActivity(this);
		initViews();
		bindListeners();
	}

	private void bindListeners() {
		cityListView.setOnItemClickListener(new CityItemClickListener(this));
	}

	@Override
	public void onTips(ArrayList result) {
		loadingLayout.setVisibility(View.GONE);
		cityListView.setVisibility(View.VISIBLE);
		// A null or empty list is reported as a network problem, and the user sees an empty list
		// with a toast.
		if (result == null || result.size() < 1) {
			Toast.makeText(this, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
			return;
		}
		cities.addAll(result);
		cityAdapter.setItems(result);
		cityAdapter.notifyDataSetChanged();
	}

	private void initViews() {
		YDLApplication.getInstance().addActivity(this);
		YDLActionbar bar = (YDLActionbar) findViewById(R.id.action_bar);
		bar.hideCityChoice();
		bar.setTitle(R.string.select_city);
		bar.showBackButton(new CityCloseClickListener(this));

		cityListView = (ListView) findViewById(R.id.lv_choice_city);
		loadingLayout = (LinearLayout) findViewById(R.id.ll_choice_city_loading);

		cityAdapter = new CityAdapter();
		cityListView.setAdapter(cityAdapter);
		cities = new ArrayList();

		// Offline, no load is started and the empty list is shown straight away.
		if (!NetworkUtils.isNetworkAvailable()) {
			loadingLayout.setVisibility(View.GONE);
			cityListView.setVisibility(View.VISIBLE);
			Toast.makeText(this, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
			return;
		}
		new ListLoadTask(this).execute();
		// These visibilities stay until onTips swaps them back.
		cityListView.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);

	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("ChoiceCityActivity");
	    StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("ChoiceCityActivity");
		StatService.onResume(this);
	}

	@Override
	public void onResult(Integer count, final int cityId) {
		// A positive count asks for confirmation before switching the city
		if (count.intValue() > 0) {
			// If building or showing the dialog throws, the exception is dropped, so neither the
			// dialog nor FinishOnOkTask runs.
			try {
				new CustomDialog.Builder(this).setTitle("温馨提示").setMessage("您更换了服务城市，由于每个城市的合作药店存都存在差异，您的购物车将被清空，是否确定修改？").setPositiveButton("确定", new CityConfirmDialogListener(this, cityId)).setNegativeButton("取消", null).create("").show();
				return;
			} catch (Exception e) {
				return;
			}
		} else {
			// A count of zero or less switches straight away with the chosen cityId.
			new FinishOnOkTask(cityId, this).execute();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		YDLApplication.getInstance().removeActivity(this);
	}
}
