/*
 * Shows the user's saved shipping addresses and lets them choose one or start a new one, reporting
 * RESULT_OK back to the caller. initViews gets the services and starts LoadAddressesTask. That
 * task's result fills the shared address list, sizes the list view to fit its rows and picks
 * either the top or the bottom new-address button. The address tasks form a chain: CartCountTask
 * decides whether RegionSubmitTask must check the region first, which may ask the user to confirm,
 * and SelectAddressTask tells the server the chosen id and stores userInfo in PreferenceStore.
 * Each task does its network call in doInBackground and handles the reply in onPostExecute on the
 * main thread.
 */
package com.renvinix.yaodongli.app.address;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.renvinix.yaodongli.app.startUp.YDLApplication;
import com.renvinix.yaodongli.app.ui.DialogHelper;
import com.renvinix.yaodongli.app.ui.IncludeListView;
import com.renvinix.yaodongli.app.ui.YDLActionbar;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.address.AddressApi2;
import com.renvinix.yaodongli.framework.address.AddressApi3;
import com.renvinix.yaodongli.framework.address.AddressKeys;
import com.renvinix.yaodongli.framework.ebussiness.CartService;
import com.renvinix.yaodongli.framework.ebussiness.CartService2;
import com.renvinix.yaodongli.framework.region.RegionApi;
import com.renvinix.yaogeili.R;
import com.raldalia.common.service.ServiceFactory;
import com.raldalia.common.util.JsonUtils;
import com.raldalia.common.util.storage.PreferenceStore;

import java.util.ArrayList;

import org.json.JSONObject;

public class ShoppingAddressActivity extends Activity {

	private Button newAddressButton;
	private Button bottomNewAddressButton;
	private IncludeListView addressListView;
	private View editView;
	private AddressAdapter adapter;
	private YDLActionbar actionBar;
	private LinearLayout progressBar;

	/**
	 * Backing list handed to the adapter in initViews; LoadAddressesTask appends the server's
	 * results to it.
	 */
	ArrayList addresses;
	CartService addressService;
	private CartService2 cartService;
	/**
	 * Passed by CartCountTask to RegionSubmitTask as the region that checkRegion receives.
	 */
	String regionId;
	ScrollView scrollView;
	/**
	 * Source of the name, phone, address, id and community that SelectAddressTask writes to
	 * PreferenceStore after a confirmed selection.
	 */
	AddressKeys userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initViews, because every findViewById there looks up views in this
		// layout.
		setContentView(R.layout.activity_address);

		YDLApplication.getInstance().addActivity(this);
		initViews();
		// Runs after initViews because the listeners go on views that initViews looks up; before
		// that these fields are null.
		bindListeners();
	}

	private void bindListeners() {
		addressListView.setOnItemClickListener(new AddressItemClickListener(this));
		newAddressButton.setOnClickListener(new NewAddressClickListener(this));
		bottomNewAddressButton.setOnClickListener(new BottomNewAddressClickListener(this));
	}

	/**
	 * Hands back the launching intent with RESULT_OK, so the caller sees RESULT_OK even when no
	 * address was chosen; onKeyDown uses this for Back.
	 */
	final void finishWithResult() {
		setResult(RESULT_OK, getIntent());
		finish();
	}

	/**
	 * Launches SubmitAddressActivity with every text field empty, isDefault false and id -1.
	 * Request code 666 is the value onActivityResult checks for.
	 */
	final void startSubmitAddress() {
		Intent i = new Intent(this, SubmitAddressActivity.class);
		i.putExtra("name", "");
		i.putExtra("phone", "");
		i.putExtra("address", "");
		i.putExtra("isDefault", false);
		i.putExtra("community", "");
		i.putExtra("id", -1);
		i.putExtra("regionName", "");
		i.setFlags(64);
		startActivityForResult(i, 666);
	}

	private void initViews() {
		scrollView = (ScrollView) findViewById(R.id.scl);
		actionBar = (YDLActionbar) findViewById(R.id.action_bar);

		actionBar.setTitle("收货地址");
		actionBar.showBackButton();
		actionBar.setOnBackClickListener(new BackClickListener(this));
		
		newAddressButton = (Button) findViewById(R.id.bt_edit_new_address);
		bottomNewAddressButton = (Button) findViewById(R.id.bt_bottom_edit_new_address);
		editView = findViewById(R.id.view_edit);

		addressListView = (IncludeListView) findViewById(R.id.lv_shopping_address);

		progressBar = (LinearLayout) findViewById(R.id.pb);

		addresses = new ArrayList();
		adapter = new AddressAdapter();
		cartService = (CartService2) ServiceFactory
				.getInstance().getService(CartService2.class);
		addressService = (CartService) ServiceFactory
				.getInstance().getService(CartService.class);
		addressListView.setAdapter(adapter);
		// Without a network the load task is not started and the progress bar is not made visible,
		// so the list stays empty.
		if (NetworkUtils.isNetworkAvailable() == true) {
			new LoadAddressesTask().execute(new String[0]);
			progressBar.setVisibility(View.VISIBLE);
		} else {
			Toast.makeText(this, getString(R.string.network_disconnect),
					Toast.LENGTH_SHORT).show();
		}
		// Setting the list after execute still happens before the task's result arrives, because
		// onPostExecute runs on the main thread only after onCreate returns.
		adapter.setAddresses(addresses);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only a successful return from SubmitAddressActivity (request 666) with non-null data
		// closes this screen; a cancel or null data leaves it open.
		if ((requestCode == 666) && (resultCode == RESULT_OK)
				&& (data != null)) {
			setResult(RESULT_OK, getIntent());
			finish();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is answered with RESULT_OK through finishWithResult, and then the default key
		// handling still runs.
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (keyCode == KeyEvent.KEYCODE_BACK))
			finishWithResult();
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The page name must match the one given to onPageEnd in onPause so the two calls pair up.
		com.umeng.analytics.MobclickAgent.onResume(this);
		com.umeng.analytics.MobclickAgent.onPageStart("shoppingAddressActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
		com.umeng.analytics.MobclickAgent.onPageEnd("shoppingAddressActivity");
	}

	/**
	 * Tells AddressApi3 which address id is chosen. On an "ok" status it saves userInfo to
	 * PreferenceStore and closes with RESULT_OK.
	 */
	class SelectAddressTask extends AsyncTask<String, Integer, JSONObject> {

		private int addressId;

		public SelectAddressTask(int addressId) {
			this.addressId = addressId;
		}

		protected JSONObject requestSelectAddress(String[] params) {
			AddressApi3 service = (AddressApi3) ServiceFactory
					.getInstance().getService(AddressApi3.class);
			return service.selectAddress(addressId);
		}

		protected void handleSelectResult(JSONObject result) {
			super.onPostExecute(result);
			// A null reply is reported as a lost network; nothing is saved and the screen stays
			// open.
			if (result == null) {
				Toast.makeText(
						ShoppingAddressActivity.this,
						ShoppingAddressActivity.this
								.getString(R.string.network_disconnect),
						Toast.LENGTH_SHORT).show();
			} else {
				String status = JsonUtils.getString(result, "status",
						(String) null);
				JsonUtils.getString(result, "message",
						(String) null);
				// status defaults to null, so a response without "status" is not "ok". The message
				// is read but its value is not used.
				if ("ok".equals(status)) {
					// These five keys are written only after the server confirms, so a failed
					// selection leaves the stored address as it was.
					PreferenceStore.put(AddressKeys.KEY_NAME,
							userInfo.getName());
					PreferenceStore.put(AddressKeys.KEY_PHONE,
							userInfo.getPhone());
					PreferenceStore.put(AddressKeys.KEY_ADDRESS,
							userInfo.getAddress());
					PreferenceStore.put(AddressKeys.KEY_ID,
							userInfo.getId());
					PreferenceStore.put(AddressKeys.KEY_COMMUNITY,
							userInfo.getCommunity());
					setResult(RESULT_OK, getIntent());
					finish();
				}

			}
		}

		protected JSONObject doInBackground(String[] params) {
			return requestSelectAddress(params);
		}

		protected void onPostExecute(JSONObject result) {
			handleSelectResult(result);
		}

	}

	/**
	 * Routes a selection by cart count. For example, a count of 3 runs RegionSubmitTask(regionId,
	 * addressId), while 0 runs SelectAddressTask(addressId) directly with no region check.
	 */
	class CartCountTask extends AsyncTask<Void, Void, Integer> {

		private int addressId;

		public CartCountTask(int addressId) {
			this.addressId = addressId;
		}

		protected Integer requestCartCount(Void[] params) {
			return cartService.getCartCount();
		}

		protected void handleCartCount(Integer result) {
			if (result.intValue() > 0)
				new ShoppingAddressActivity.RegionSubmitTask(regionId,
						addressId).execute(new String[0]);
			else
				new ShoppingAddressActivity.SelectAddressTask(addressId)
						.execute(new String[0]);
		}

		protected Integer doInBackground(Void[] params) {
			return requestCartCount(params);
		}

		protected void onPostExecute(Integer result) {
			handleCartCount(result);
		}
	}

	public class RegionSubmitTask extends AsyncTask<String, Integer, JSONObject> {
		private String regionId;
		int addressId;

		/**
		 * The first argument is stored as the region id that checkRegion receives; CartCountTask
		 * passes the activity's regionId.
		 */
		public RegionSubmitTask(String regionName, int addressId) {
			this.regionId = regionName;
			this.addressId = addressId;
		}

		protected JSONObject requestRegionChange(String[] params) {
			RegionApi service = (RegionApi) ServiceFactory
					.getInstance().getService(RegionApi.class);
			return service.checkRegion(regionId);
		}

		protected void handleRegionResult(JSONObject result) {
			super.onPostExecute(result);
			if (result == null) {
				Toast.makeText(
						ShoppingAddressActivity.this,
						ShoppingAddressActivity.this
								.getString(R.string.network_disconnect),
						Toast.LENGTH_SHORT).show();
			} else {
				String status = JsonUtils.getString(result, "status",
						(String) null);
				// status is read with a null default, so a response without "status" is not "ok".
				if ("ok".equals(status)) {
					// A missing regionChanged flag counts as false, so the address is then
					// selected without any prompt.
					boolean regionChanged = JsonUtils.getBoolean(result,
							"regionChanged", false);

					if (!regionChanged) {
						new ShoppingAddressActivity.SelectAddressTask(addressId)
								.execute(new String[0]);
					} else if (regionChanged) {
						// When the region changed, nothing is selected yet; the positive button is
						// handled by RegionChangeConfirmListener, and the negative button and
						// cancel have no listener.
						new DialogHelper.ConfirmDialogBuilder(
								ShoppingAddressActivity.this)
								.setTitle("温馨提示")
								.setMessage("您更改了收货区域，由于每个区域合作药店存在差异，您的购物车将被清空，是否确定修改？")
								.setPositiveButton("确定", new RegionChangeConfirmListener(this))
								.setNegativeButton("取消", null).setOnCancelListener(null)
								.show();
					}
				}

			}
		}

		protected JSONObject doInBackground(String[] params) {
			return requestRegionChange(params);
		}

		protected void onPostExecute(JSONObject result) {
			handleRegionResult(result);
		}
	}

	/**
	 * Asks CartService2 to empty the cart and toasts success or failure by status; a null reply
	 * shows no message at all.
	 */
	class ClearCartTask extends AsyncTask<Void, Void, JSONObject> {

		protected JSONObject requestClearCart(Void[] params) {
			return cartService.clearCart();
		}

		protected void handleClearResult(JSONObject result) {
			if (result != null) {
				String status = JsonUtils.getString(result, "status",
						(String) null);
				if ("ok".equals(status))
					Toast.makeText(ShoppingAddressActivity.this, "清除成功",
							Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(ShoppingAddressActivity.this, "清除失败",
							Toast.LENGTH_SHORT).show();
			}
		}

		protected JSONObject doInBackground(Void[] params) {
			return requestClearCart(params);
		}

		protected void onPostExecute(JSONObject result) {
			handleClearResult(result);
		}
	}

	class LoadAddressesTask extends AsyncTask<String, Integer, ArrayList> {

		private LoadAddressesTask() {
		}

		protected ArrayList requestAddresses(String[] params) {
			AddressApi2 service = (AddressApi2) ServiceFactory
					.getInstance().getService(AddressApi2.class);
			return service.getAddresses();
		}

		protected void showAddresses(ArrayList result) {
			super.onPostExecute(result);
			progressBar.setVisibility(View.GONE);
			// The progress bar is hidden and the adapter reset on every outcome, before the result
			// is checked.
			adapter.reset();
			if (result == null) {
				Toast.makeText(
						ShoppingAddressActivity.this,
						ShoppingAddressActivity.this
								.getString(R.string.network_disconnect),
						Toast.LENGTH_SHORT).show();
			} else if (result.size() < 1) {
				// An empty list is handled apart from null: the server did answer, so the user is
				// asked to create an address instead of getting a network warning.
				Toast.makeText(ShoppingAddressActivity.this, "请建新收货地址",
						Toast.LENGTH_SHORT).show();
			} else {
				// Results are appended to the list the adapter was given, then the adapter is told
				// to redraw.
				ShoppingAddressActivity.this.addresses.addAll(result);
				adapter.notifyDataSetChanged();
				scrollView.post(new ScrollRunnable(this));
				//直接包围listview的layout params
				int totalHeight = 0;
				// Each row is built fresh with no recycled view and measured with spec 0, which is
				// MeasureSpec.UNSPECIFIED, so it reports its natural height.
				for (int i = 0; i < result.size(); i++) {
					View listItem = adapter.getView(i, null,
							addressListView);
					listItem.measure(0, 0);// 计算子项View 的宽高
					totalHeight += listItem.getMeasuredHeight();// 统计所有子项的总高度
				}
				ViewGroup.LayoutParams params = addressListView.getLayoutParams();
				// Dividers sit only between rows, hence size - 1. Example: 3 rows of 120 px with a
				// 2 px divider give 360 + 2 * 2 = 364 px.
				params.height = totalHeight
						+ (addressListView.getDividerHeight() * (result.size() - 1));
				addressListView.setLayoutParams(params); // 重新设置listView的高度
			}
			DisplayMetrics dm = new DisplayMetrics();
			ShoppingAddressActivity.this.getWindowManager()
					.getDefaultDisplay().getMetrics(dm);
			int screenHeight = dm.heightPixels - actionBar.getHeight();// 屏幕高度减去标题栏高度
			// For a null or empty result the height was not set above, so this is whatever the
			// layout already held.
			int listViewHeight = addressListView.getLayoutParams().height;
			// When the list is at least as tall as the space below the action bar, the top button
			// is hidden and the bottom button with editView is shown; otherwise the reverse.
			if (listViewHeight >= screenHeight) {
				newAddressButton.setVisibility(View.GONE);
				editView.setVisibility(View.VISIBLE);
				bottomNewAddressButton.setVisibility(View.VISIBLE);
			} else {
				editView.setVisibility(View.GONE);
				bottomNewAddressButton.setVisibility(View.GONE);
				newAddressButton.setVisibility(View.VISIBLE);
			}
		}

		protected ArrayList doInBackground(String[] params) {
			return requestAddresses(params);
		}

		protected void onPostExecute(ArrayList result) {
			showAddresses(result);
		}

	}

	

}
