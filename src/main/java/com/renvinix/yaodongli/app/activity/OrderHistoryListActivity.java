/*
 * Paginated list of the user's orders, filtered by the launch flags (110, 111 or 112). loadOrders
 * starts FetchItemTask for the current page value, and onSearchResult appends each non-empty page,
 * restores a saved scroll position on later pages and stores the next page value. The callbacks
 * share selectedPosition: a null onJsonResult records a tapped row, and onActivityResult and
 * onOrderStatus then refresh or drop that row. A non-null onJsonResult with status "ok" acts on
 * the reply's tip, and onResult with "ok" reloads from page 0.
 */
package com.renvinix.yaodongli.app.activity;

import com.baidu.mobstat.StatService;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvinix.yaodongli.app.adapter.OrderListAdapter2;
import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.app.callback.order.ItemListener;
import com.renvinix.yaodongli.app.callback.order.MedicineCallback;
import com.renvinix.yaodongli.app.callback.StringCallback;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.global.AppFlags;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.task.order.FetchItemTask;
import com.renvinix.yaodongli.app.task.order.FetchOrderStatusTask;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.entity.LocationManager;
import com.renvinix.yaodongli.framework.entity.OrderStatusItem;
import com.renvinix.yaodongli.framework.entity.SearchResult;
import com.renvinix.yaogeili.R;
import com.raldalia.core.util.JsonUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 历史订单列表页面
 * 
 */
public class OrderHistoryListActivity extends Activity implements JsonResultCallback, StringCallback,
				ItemListener, MedicineCallback {

	/**
	 * Page value for the next request; reset to 0 by onResult and replaced by result.getTotal()
	 * after each non-empty page.
	 */
	int pageNumber;
	/**
	 * Holds the last hasMore flag from the server; this class only writes it.
	 */
	boolean hasMore;
	private ListView orderListView;
	private LinearLayout loadingLayout;
	private OrderListAdapter2 orderAdapter;
	/**
	 * All loaded orders, appended page by page; selectedPosition indexes into this list.
	 */
	private ArrayList orders;
	private ArrayList cachedOrders1;
	private ArrayList cachedOrders2;
	private ImageView emptyImage;
	private TextView emptyText;
	int orderFilter; // All : 110; inDelivery : 111; toEvaluate : 112

	/**
	 * List footer added in initViews; hidden once a non-empty page arrives.
	 */
	View footerView;
	/**
	 * Position recorded by the last onJsonResult call with a null object; 0 until then.
	 */
	int selectedPosition;
	int positionIndex;
	int firstVisiblePosition;
	int firstItemTop;
	public static String messageText1 = "下单成功，正在备货";
	public static String messageText2 = "已完成，记得按时用药哦";
	public static String messageText3 = "订单已取消";
	public static String messageText4 = "分享领红包";
	public static String messageText5 = "派送ing，温暖即将到达";
	public static String messageText6 = "分  享";

	/** Called when activity is first created. */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_history);
		
		YDLApplication.getInstance().addActivity(this);
		initViews();
		initListeners();
		loadOrders();

	}

	/**
	 * 初始化监听器
	 */

	private void initListeners() {

		orderListView.setOnScrollListener(new OrderHistoryScrollListener(this));

		// 设置订单项点击监听
		orderListView.setOnItemClickListener(new OrderHistoryItemClickListener(this));
	}

	// 保存列表当前滚动位置
	void saveScrollPosition(SharedPreferences.Editor editor) {
		// Clears everything in the given editor before writing, then stores the first visible
		// position as "x" and its top offset as "y".
		editor.clear();
		firstVisiblePosition = orderListView.getFirstVisiblePosition();
		if (orders != null) {
			View v = orderListView.getChildAt(0);
			// The offset is 0 when no child is laid out.
			firstItemTop = (v == null) ? 0 : v.getTop();
		}
		editor.putInt("x", firstVisiblePosition);
		editor.putInt("y", firstItemTop);
		editor.apply();
	}

	/**
	 * 初始化界面视图
	 */
	private void initViews() {
		// 初始化ActionBar
		orderFilter = getIntent().getFlags();
		// Flags 110, 111 and 112 pick the title; any other value keeps the default title and is
		// still passed on as the filter.
		YDLActionbar actionbar = (YDLActionbar) findViewById(R.id.action_bar);
		if (orderFilter == 110) {
			actionbar.setTitle(R.string.all_order);
		} else if (orderFilter == 111) {
			actionbar.setTitle(R.string.delivering_order);
		} else if (orderFilter == 112) {
			actionbar.setTitle(R.string.evaluating_order);
		}
		// 隐藏菜单按钮
		actionbar.hideAction();
		// 显示导航按钮
		actionbar.showBackButton(new OrderHistoryBackClickListener(this));

		loadingLayout = (LinearLayout) findViewById(R.id.ll_order_history_loading);
		emptyImage = (ImageView) findViewById(R.id.iv_no_order);
		orderListView = (ListView) findViewById(R.id.lv_order_history);
		emptyText = (TextView) findViewById(R.id.tv_no_order);

		// 创建订单项存放数组
		orders = new ArrayList();
		cachedOrders1 = new ArrayList();
		cachedOrders2 = new ArrayList();

		// 初始化列表底部提示视图
		footerView = LayoutInflater.from(this).inflate(R.layout.end_load_flag, null);
		// 将提示视图添加到列表底部
		orderListView.addFooterView(footerView);

		// 创建adapter，设置到列表
		orderAdapter = new OrderListAdapter2(this, this, this);
		orderListView.setAdapter(orderAdapter);

	}

	/**
	 * Only a page request is sent here; the list is shown again in onSearchResult. Without network
	 * the list is left visible and a toast is shown.
	 */
	private void loadOrders() {
		// While the request runs, the list is hidden and the loading layout is shown.
		if (NetworkUtils.isNetworkAvailable()) {
			// 通过AsyncTask加载订单
			new FetchItemTask(this, pageNumber, orderFilter).execute();
			orderListView.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
		} else {
			loadingLayout.setVisibility(View.GONE);
			orderListView.setVisibility(View.VISIBLE);
			Toast.makeText(this, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 子页面返回后刷新所选订单的状态
		if (requestCode == 56 && resultCode == Activity.RESULT_OK) {
			if (data != null) {
				// Reads the order at selectedPosition and skips ids 0 and -1; the status reply is
				// applied back to the same index in onOrderStatus.
				int orderId = ((OrderStatusItem) orders.get(selectedPosition)).getId();
				// 通过AsyncTask加载订单状态
				if (orderId != 0 && -1 != orderId)
					new FetchOrderStatusTask(this, orderId).execute();

			}
		}
	}

	private void restoreScrollPosition() {
		// Reads from the "xyBack" preferences, while onSearchResult reads "xy"; missing keys give
		// 0, the top of the list.
		SharedPreferences prefs = getSharedPreferences("xyBack", MODE_PRIVATE);
		int x = prefs.getInt("x", 0);
		int y = prefs.getInt("y", 0);

		// Scroll back to the previously saved position.
		orderListView.setSelectionFromTop(x, y);
	}

	@Override
	public void onSearchResult(final SearchResult result) {
		hasMore = result.isHasMore();
		ArrayList items = result.getItems();

		loadingLayout.setVisibility(View.GONE);
		orderListView.setVisibility(View.VISIBLE);
		// A null or empty item list shows the empty state, even when earlier pages are already
		// loaded.
		if (items != null && items.size() > 0) {

			// New items are appended to the existing orders, so pages accumulate.
			orders.addAll(items);
			orderAdapter.setItems(orders);
			orderAdapter.notifyDataSetChanged();

			// Later pages restore the position saved in "xy"; the first page jumps to the top.
			if (pageNumber != 0) {
				SharedPreferences prefs2 = getSharedPreferences("xy", MODE_PRIVATE);
				int z = prefs2.getInt("x", 0);
				int y2 = prefs2.getInt("y", 0);

				// Scroll to the previously saved position.
				orderListView.setSelectionFromTop(z, y2);
			} else {
				orderListView.setSelection(0);
			}

			footerView.setVisibility(View.GONE);

			// The next request uses the total reported by this result as its page value.
			pageNumber = result.getTotal();
		} else {
			// 显示空视图样式
			showEmptyState();
		}

	}

	private void showEmptyState() {

		orderListView.setVisibility(View.GONE);
		emptyText.setVisibility(View.VISIBLE);
		emptyImage.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {

		// Only the ACTION_DOWN of the back key sets RESULT_OK with the launching intent and
		// finishes; the event still passes to the superclass.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			setResult(Activity.RESULT_OK, getIntent());
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("OrderHistoryListActivity");
		StatService.onResume(this);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("OrderHistoryListActivity");
		StatService.onPause(this);
	}

	@Override
	public void onResult(final String status) {
		// Any status other than "ok" leaves the list unchanged.
		if (status.equals("ok")) {
			// Clears the current orders and loads them again from the first page.
			orders.clear();
			orderAdapter.notifyDataSetChanged();
			// Page 0 makes onSearchResult jump to the top instead of restoring a scroll position.
			pageNumber = 0;
			loadOrders();
		}
	}

	@Override
	public void onJsonResult(final JSONObject object, final int position) {

		if (object != null) {
			// 操作成功
			if (JsonUtil.getString(object, "status", "").equals("ok")) {
				// "stockout" and "superzone" only toast the message; "shortage" opens the cart,
				// toasts, and sets the location from the order's address; "success" does the same
				// without the toast. Any other tip does nothing.
				String tip = JsonUtil.getString(object, "tip", "");
				String message = JsonUtil.getString(object, "message", "");
				if (tip.equals("stockout")) {
					// 显示动态提示界面
					Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
				} else if (tip.equals("superzone")) {
					// 显示动态提示界面
					Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
				} else if (tip.equals("shortage")) {
					// 显示动态提示界面
					startActivity(new Intent(this, CartListActivity.class));
					Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
					// Sets the shared location-ready flag and AppFlags.cartChanged before copying
					// the address of the order at position as the location name.
					LocationManager.getInstance(YDLApplication.appContext).locationReady = true;
					AppFlags.cartChanged = true;
					if (orders != null)
						LocationManager.getInstance(YDLApplication.appContext).setLocationName(
										((OrderStatusItem) orders.get(position)).getAddress());
				} else if (tip.equals("success")) {
					// 显示动态提示界面
					startActivity(new Intent(this, CartListActivity.class));
					LocationManager.getInstance(YDLApplication.appContext).locationReady = true;
					AppFlags.cartChanged = true;
					if (orders != null)
						LocationManager.getInstance(YDLApplication.appContext).setLocationName(
										((OrderStatusItem) orders.get(position)).getAddress());
				}
			}
		} else {
			// A null result only records the tapped position, which onActivityResult and
			// onOrderStatus use later.
			selectedPosition = position;
		}

	}

	@Override
	public void onOrderStatus(final OrderStatusItem item) {
		// A visible order keeps its slot and takes the fresh state and evaluated flag; a hidden
		// one is removed, which shifts every later position down by one.
		if (item.isOrderVisible()) {
			((OrderStatusItem) orders.get(selectedPosition)).setState(item.getState());
			((OrderStatusItem) orders.get(selectedPosition)).setEvaluated(item.isEvaluated());
			orderAdapter.notifyDataSetChanged();
		} else {
			orders.remove(selectedPosition);
			orderAdapter.notifyDataSetChanged();
		}
		// Scrolls back to the position stored under "xyBack".
		restoreScrollPosition();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		YDLApplication.getInstance().removeActivity(this);
	}
}
