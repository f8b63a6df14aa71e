/*
 * Shows the user's orders as a list filtered by a type code that arrives in the launching intent's
 * flags, with 110 giving all orders, 111 those being prepared or delivered, and 112 done or
 * canceled orders not yet appraised. OrderLoadTask fetches every order through OrderApi off the UI
 * thread, and showOrders sorts them into the three lists and hands the chosen one to the adapter.
 * The scroll listener and restoreScrollPosition share the "xy" preferences file, so after request
 * 56 returns the list can be reloaded and scrolled back. Pressing back finishes with RESULT_OK and
 * the launching intent.
 */
package com.renvinix.yaodongli.app.order;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvinix.yaodongli.app.startUp.YDLApplication;
import com.renvinix.yaodongli.app.ui.YDLActionbar;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.ebussiness.OrderStatusItem;
import com.renvinix.yaodongli.framework.order.OrderApi;
import com.renvinix.yaogeili.R;
import com.raldalia.core.service.ServiceFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class MyOrderHistory extends Activity {

	private YDLActionbar actionBar;
	private LinearLayout loadingTips;
	ListView listView;
	int orderCount;
	int orderIndex;
	/**
	 * Replaced or refilled on each successful load; deliveringOrders gets preparing and delivering
	 * orders, doneOrders gets done and canceled orders that are not yet appraised.
	 */
	ArrayList allOrders, deliveringOrders, doneOrders;
	private OrderListAdapter adapter;
	private TextView noOrderText;
	ImageView noOrderImage;
	int orderType;
	/**
	 * Shared labels: OrderDetailFragment reads statusPreparing, statusDone, statusDelivering,
	 * statusCanceled and share from here.
	 */
	public static String statusPreparing = "下单成功，正在备货", statusDone = "已完成，记得按时用药哦",
			statusCanceled = "订单已取消", shareRedPacket = "分享领红包",
			statusDelivering = "派送ing，温暖即将到达", share = "分  享";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_list);
		YDLApplication.getInstance().addActivity(this);
		initViews();
	}

	final void initViews() {
		// The flags carry the type code, not intent flag bits; for any value other than 110, 111
		// or 112 no title is set and showOrders gives the adapter no data.
		orderType = getIntent().getFlags();//接受orderlist par intent 传过来的订单类型(全部订单,待收货，待评价)
		actionBar = (YDLActionbar) findViewById(R.id.action_bar);
		if (orderType == 110) {
			actionBar.setTitle("全部订单");
		} else if (orderType == 111) {
			actionBar.setTitle("待收货");
		} else if (orderType == 112) {
			actionBar.setTitle("待评价");
		}
		actionBar.showBackButton();
		actionBar.setBackBtnCallback(new OrderHistoryBackCallback(this));
		loadingTips = (LinearLayout) findViewById(R.id.pb_tips_my_order);
		noOrderImage = (ImageView) findViewById(R.id.iv_no_order);
		listView = (ListView) findViewById(R.id.lv_my_list);
		noOrderText = (TextView) findViewById(R.id.tv_no_order);

		allOrders = new ArrayList();
		deliveringOrders = new ArrayList();
		doneOrders = new ArrayList();
		// The scroll listener gets an editor on the same "xy" file from which
		// restoreScrollPosition reads the keys "x" and "y".
		final SharedPreferences.Editor shp = getSharedPreferences("xy", MODE_PRIVATE)
				.edit();
		listView.setOnScrollListener(new OrderHistoryScrollListener(this, shp));
		listView.setOnItemClickListener(new OrderHistoryItemClickListener(this));
		OrderHistoryAdapterCallback callback = new OrderHistoryAdapterCallback(this);
		adapter = new OrderListAdapter(this, callback);
		listView.setAdapter(adapter);
		loadOrders();
	}

	private void loadOrders() {
		// Offline, no request is made; the list is shown with whatever it already held and a toast
		// explains why.
		if (NetworkUtils.isNetworkAvailable()) {
			new OrderLoadTask().execute();
			// The list stays hidden behind the loading tips until showOrders runs on the UI
			// thread.
			listView.setVisibility(View.GONE);
			loadingTips.setVisibility(View.VISIBLE);
		} else {
			loadingTips.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			Toast.makeText(
					MyOrderHistory.this,
					getString(R.string.network_disconnect),
					Toast.LENGTH_SHORT).show();
		}
		// 1.发送请求,返回orders
		// 2.然后处理order(over/doing)
		// 3.根据类型显示
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 56) {
			if (resultCode == RESULT_OK && data != null) {// 刷新数据
				// loadOrders only starts the task, so the saved position is applied right away to
				// the list as it stands, before the new data arrives.
				loadOrders();// 刷新列表加载数据,滚动条回到上次观看处
				restoreScrollPosition();
			}
		}
	}

	
	private void restoreScrollPosition() {
		SharedPreferences socre = getSharedPreferences("xy", MODE_PRIVATE);
		// Both default to 0, so with nothing saved the list goes to its top.
		int x = socre.getInt("x", 0);
		int y = socre.getInt("y", 0);
		listView.setSelectionFromTop(x, y);
	}

	private void showEmptyState() {
		listView.setVisibility(View.GONE);
		noOrderText.setVisibility(View.VISIBLE);
		noOrderImage.setVisibility(View.VISIBLE);
	}

	private void classifyOrder(OrderStatusItem item) {
		// A status matching none of the four strings goes into neither list, so that order appears
		// only under type 110.
		if (item.getStatus().equals("preparing") || item.getStatus().equals("delivering")) {
			deliveringOrders.add(item);
		} else if (item.getStatus().equals("done") || item.getStatus().equals("canceled")) {
			if (item.isAppraised() == false) {
				doneOrders.add(item);
			}
		} 
	}

	/**
	 * execute() passes no arguments and fetchOrders does not use them; the network call runs in
	 * doInBackground and the view updates in onPostExecute.
	 */
	private class OrderLoadTask extends AsyncTask<String, Void, ArrayList> {
		/**
		 * {@inheritDoc}
		 */
		@Override
		protected ArrayList doInBackground(String... urls) {
			return fetchOrders(urls);
		}

		/**
		 * {@inheritDoc}
		 */
		@Override
		protected void onPostExecute(ArrayList result) {
			showOrders(result);
		}

		protected ArrayList fetchOrders(String... urls) {
			OrderApi apis = (OrderApi) ServiceFactory.getInstance().getService(OrderApi.class);
			return apis.getOrders();
		}

		protected void showOrders(ArrayList result) {
			ArrayList list = result;
			super.onPostExecute(list);
			loadingTips.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			// A null or empty result goes straight to the empty state without touching the lists;
			// otherwise the lists are cleared and rebuilt so a reload does not duplicate orders.
			if (list != null && list.size() > 0) {
				allOrders.clear();
				deliveringOrders.clear();
				doneOrders.clear();
				allOrders = list;
				int count = list.size();
				for (int i = 0; i < count; i++) {
					classifyOrder((OrderStatusItem) list.get(i));
				}
				// Example: for type 111 with orders done, delivering and preparing,
				// deliveringOrders holds 2 and becomes the adapter data; with only done orders it
				// stays empty and the empty state is shown.
				if (orderType == 110) {
					if (list != null && list.size() > 0) {
						adapter.setData(list);
					} else {
						showEmptyState();
					}
				} else if (orderType == 111) {
					if (deliveringOrders != null && deliveringOrders.size() > 0) {
						adapter.setData(deliveringOrders);
					} else {
						showEmptyState();
					}
				} else if (orderType == 112) {
					if (doneOrders != null && doneOrders.size() > 0) {
						adapter.setData(doneOrders);
					} else {
						showEmptyState();
					}
				}
				adapter.notifyDataSetChanged();
			} else {
				showEmptyState();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning the launching intent gives the caller a non-null data intent with
			// RESULT_OK; super.onKeyDown still runs afterwards.
			setResult(RESULT_OK, getIntent());
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onResume(){
		super.onResume();
	    MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("MyOrderHistory");
	}
	
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("MyOrderHistory");
	}

}
