/*
 * Lists the user's orders. initViews builds the list adapter and, when the network is up, starts
 * OrderListLoader. The loader fetches orders off the main thread and either hands them to the
 * adapter or shows the empty view. A result for request code 56 reruns initViews to reload the
 * list. The public static status and share strings are shared with other screens;
 * DetailOrderActivity, for example, reads them for its labels.
 */
package com.renvinix.yaodongli.app.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvinix.yaodongli.app.exitprogram.QutApplication;
import com.renvinix.yaodongli.app.net.ConnectionUtil;
import com.renvinix.yaodongli.app.ui.YDLActionbar;
import com.renvinix.yaodongli.data.orderlist.OrderListApi;
import com.renvinix.yaogeili.R;
import com.raldalia.core.service.ServiceManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

public class MyOrderHistory extends Activity {
	/* 不同状态显示文字 */
	public static String preparingText = "备货ing，陛下坚持一下~";
	public static String doneText = "已完成，记得按时用药哦~";
	public static String canceledText = "订单已取消~";
	public static String shareRedPacketText = "分享领红包";
	public static String deliveringText = "派送ing，温暖即将到达~";
	public static String shareText = "分享";

	/**
	 * Replaced, not appended to, by the loader's result; initViews resets it to a new empty list
	 * on each run.
	 */
	ArrayList orders;
	private ListView orderListView;
	private OrderListAdapter orderAdapter;

	private TextView noOrderView;
	private LinearLayout loadingLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_list);
		QutApplication.getInstance().addActivity(this);
		PushAgent.getInstance(this).onAppStart();
		initViews();
	}

	private YDLActionbar actionBar;

	private void initViews() {
		actionBar = (YDLActionbar) findViewById(R.id.action_bar);
		actionBar.setTitle("订单");
		actionBar.showBackButton();
		actionBar.setBackListener(new OrderHistoryBackListener(this));
		loadingLayout = (LinearLayout) this.findViewById(R.id.pb_tips_my_order);
		orderListView = (ListView) findViewById(R.id.lv_my_list);
		noOrderView = (TextView) findViewById(R.id.tv_no_order);

		orders = new ArrayList();

		orderListView.setOnItemClickListener(new OrderItemClickListener(this));
		OrderActionListener adapterListener = new OrderActionListener(this);
		// 实例化ListView Adapter
		this.orderAdapter = new OrderListAdapter(this, adapterListener);
		this.orderListView.setAdapter(orderAdapter);

		/* 网络检测，后台获取订单列表 */
		if (ConnectionUtil.isNetworkAvailable()) {
			new OrderListLoader().execute();
			loadingLayout.setVisibility(View.VISIBLE);
		} else {
			loadingLayout.setVisibility(View.GONE);
			Toast.makeText(MyOrderHistory.this, "网络不畅，请稍后再试",
					Toast.LENGTH_SHORT).show();
		}
	}

	/*
	 * 订单列表刷新数据更新ListView显示
	 *
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only request code 56 with RESULT_OK and a non-null intent triggers a reload; initViews
		// then builds a new adapter and fetches again.
		if (requestCode == 56
				&& resultCode == RESULT_OK && intent != null) {
			initViews();
		}
	}

	/* 友盟页面统计 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(MyOrderHistory.this);
		MobclickAgent.onPageStart("MyOrderHistory");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(MyOrderHistory.this);
		MobclickAgent.onPageEnd("MyOrderHistory");
	}

	/*
	 * 后台获取已经订单数据
	 */
	private class OrderListLoader extends AsyncTask<String, Void, ArrayList> {
		@Override
		protected ArrayList doInBackground(String... params) {
			ArrayList orders = fetchOrders(params);
			return orders;
		}

		protected ArrayList fetchOrders(String... params) {
			OrderListApi api = (OrderListApi) ServiceManager.getInstance().getService(OrderListApi.class);
			ArrayList orders = api.getOrderList();
			return orders;
		}

		@Override
		protected void onPostExecute(ArrayList fetchedOrders) {
			super.onPostExecute(fetchedOrders);
			loadingLayout.setVisibility(View.GONE);
			// A null list and an empty list are treated alike: for zero orders returned, the list
			// is hidden and the no-order view is shown.
			if (fetchedOrders != null && fetchedOrders.size() > 0) {
				orders = fetchedOrders;
				orderAdapter.setData(orders);
				orderAdapter.notifyDataSetChanged();
			} else {
				orderListView.setVisibility(View.GONE);
				noOrderView.setVisibility(View.VISIBLE);
			}
		}
	}
}
