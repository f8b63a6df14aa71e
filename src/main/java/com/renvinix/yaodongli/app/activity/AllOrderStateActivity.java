/*
 * Shows the user's order records as a paged list. onCreate builds the views and attaches click,
 * scroll and long-click listeners, then loadOrders starts a RecordSaveTask for the current page
 * with this activity as its callback. onPageResult appends each page to orderList, refreshes the
 * adapter and restores the scroll position. onJsonResult handles a delete reply by dropping
 * selectedOrder from the same list. These steps share the state held in currentPage, orderList and
 * selectedOrder.
 */
package com.renvinix.yaodongli.app.activity;

import com.baidu.mobstat.StatService;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.renvinix.yaodongli.app.adapter.MixedRecordAdapter;
import com.renvinix.yaodongli.app.async.update.RecordSaveTask;
import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.app.callback.message.AssetsListCallback;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.entity.message.Message2;
import com.renvinix.yaodongli.framework.entity.message.PageResult;
import com.renvinix.yaogeili.R;
import com.raldalia.core.util.JsonUtil;

import java.util.ArrayList;

import org.json.JSONObject;

public class AllOrderStateActivity extends Activity implements JsonResultCallback, AssetsListCallback {
	
	private MixedRecordAdapter orderAdapter;
	private LinearLayout loadingLayout;
	private LinearLayout emptyLayout;
	/**
	 * Starts at 0, meaning the first page; onPageResult replaces it with the server's next offset.
	 */
	private int currentPage;
	ListView listView;
	ArrayList orderList = new ArrayList();
	boolean hasMore;
	int pageCount;
	int totalCount;
	int scrollState;
	View footerView;
	Message2 selectedOrder;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orders_state);
		YDLApplication.getInstance().addActivity(this);
		initViews();
		bindListeners();
		loadOrders();
	}

	private void bindListeners() {
		listView.setOnItemClickListener(new AllOrderStateItemClickListener(this));
		listView.setOnScrollListener(new AllOrderStateScrollListener(this));
		listView.setOnItemLongClickListener(new OrderItemLongClickListener(this));
	}

	private void initViews() {
		// Sets the static needsReload flag on MessageCenterActivity as soon as this screen opens,
		// before any data loads.
		MessageCenterActivity.needsReload = true;

		YDLActionbar actionBar = (YDLActionbar) findViewById(R.id.action_bar);
		actionBar.hideAction();
		actionBar.setTitle(R.string.orders_state);
		actionBar.showBackButton(new AllOrderStateCloseClickListener(this));
		
		loadingLayout = (LinearLayout)findViewById(R.id.ll_orders_state_loading);
		listView = (ListView)findViewById(R.id.lv_orders_state);
		footerView = LayoutInflater.from(this).inflate(R.layout.end_load_flag, null);
		// The footer is added before setAdapter because ListView on releases before API 19 rejects
		// a footer added after an adapter is set.
		listView.addFooterView(footerView);

		orderAdapter = new MixedRecordAdapter();
		emptyLayout = (LinearLayout)findViewById(R.id.ll_no_message);
		listView.setAdapter(orderAdapter);
	}
	
	final void loadOrders() {
		if(NetworkUtils.isConnected()) {
			// The full-screen loading view shows only for the first page (currentPage 0); later
			// pages load without it.
			if(currentPage != 0) {
				loadingLayout.setVisibility(View.GONE);
			} else {
				loadingLayout.setVisibility(View.VISIBLE);
			}
			new RecordSaveTask(this, currentPage, "order").execute(new String[0]);
		} else {
			loadingLayout.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onResume() {   
	    super.onResume();
	    MobclickAgent.onResume(this);
	    MobclickAgent.onPageStart("AllOrderStateActivity");
	    StatService.onResume(this);
	}

	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	    MobclickAgent.onPageEnd("AllOrderStateActivity");
	    StatService.onPause(this);
	}

	@Override
	public void onPageResult(PageResult pageResult) {
		loadingLayout.setVisibility(View.GONE);

		if(pageResult != null) {
			hasMore = !pageResult.isHasMore();
			if ((pageResult.getItems() != null) && (pageResult.getItems().size() > 0)) {
				// The first non-empty page becomes orderList itself, taken as the list getItems
				// returns; later pages are appended into that list with addAll.
				if (orderList.size() == 0) {
					orderList = pageResult.getItems();
				} else {
					orderList.addAll(pageResult.getItems());
				}
			}

			orderAdapter.setItems(orderList);
			orderAdapter.notifyDataSetChanged();

			// After the first load the list jumps to the row and pixel offset saved under keys x
			// and y, which default to the top (0, 0); mode 0 is MODE_PRIVATE.
			if (currentPage != 0) {
				SharedPreferences sharedPreferences = getSharedPreferences("orderNotificationPosition", 0);
				int positionX = sharedPreferences.getInt("x", 0);
				int positionY = sharedPreferences.getInt("y", 0);
				listView.setSelectionFromTop(positionX, positionY);
			} else {
				listView.setSelection(0);
			}

			footerView.setVisibility(View.GONE);
			currentPage = pageResult.getTotal();
		}
	}

	@Override
	public void onJsonResult(JSONObject json, int flag) {
		// Only flag 0 is handled. A status of "ok" removes the selected order, and any other
		// status is shown raw in a toast, which is empty when the key is missing.
		if(flag == 0) {
			String defaultString = "";
			String statusString = JsonUtil.getString(json, "status", defaultString);

			if("ok".equals(JsonUtil.getString(json, "status", defaultString))) {
				removeSelectedOrder();
				Toast.makeText(this, R.string.delete_succeed, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, statusString, Toast.LENGTH_SHORT).show();
			}
		}
	}

	private void removeSelectedOrder() {
		// Nothing changes unless selectedOrder is set and the list has items; the empty view
		// appears once the last order is removed.
		if(selectedOrder != null && orderList.size() > 0) {
			orderList.remove(selectedOrder);
			orderAdapter.setItems(orderList);
			orderAdapter.notifyDataSetChanged();
			if(orderList.size() == 0) {
				emptyLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		YDLApplication.getInstance().removeActivity(this);
	}
}
