/*
 * Lists the user's delivery addresses with swipe menus and lets the user add or delete them.
 * loadAddresses binds the views and builds a fresh adapter. When the network is up, it starts one
 * background task for the address list and one for the current city. It is rerun after a child
 * screen returns OK and after a delete. Deleting runs a chain of tasks: RegionCheckTask reads the
 * cart drug count, RegionChangeCheckTask asks whether the delivery region changes and may ask the
 * user to confirm, and DeleteAddressTask calls the server. The list view is sized to the sum of
 * its rows, and that height decides which new-address button shows.
 */
package com.renvinix.yaodongli.app.address;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renvinix.yaodongli.app.startUp.YDLApplication;
import com.renvinix.yaodongli.app.ui.DialogHelper;
import com.renvinix.yaodongli.app.ui.StickyScrollView;
import com.renvinix.yaodongli.app.ui.YDLActionbar;
import com.renvinix.yaodongli.app.ui.swipemenulistview.SwipeMenuListView;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.address.AddressApi;
import com.renvinix.yaodongli.framework.address.AddressApi2;
import com.renvinix.yaodongli.framework.city.CityApi;
import com.renvinix.yaodongli.framework.ebussiness.CartService2;
import com.renvinix.yaogeili.R;
import com.raldalia.core.json.JsonUtils;
import com.raldalia.core.service.ServiceFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAddressActivity extends Activity {

	private LinearLayout loadingView;
	private Button newAddressButton;
	private Button bottomNewAddressButton;

	private CartService2 addressService;

	private SwipeMenuListView addressListView;
	AddressAdapter addressAdapter;
	YDLActionbar actionBar;

	ArrayList addressList;

	StickyScrollView scrollView;
	private View bottomView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_address_activity);
		YDLApplication.getInstance().addActivity(this);

		// loadAddresses must run first, since it looks up the buttons, action bar and list view
		// that bindListeners then dereferences.
		loadAddresses();

		bindListeners();

	}

	private void bindListeners() {
		newAddressButton.setOnClickListener(new NewAddressClickListener(this));
		bottomNewAddressButton.setOnClickListener(new BottomNewAddressClickListener(this));

		actionBar.setLL_choice_cityOnListener(new CityChoiceClickListener(this));

		addressListView.setOnMenuItemClickListener(new AddressMenuItemClickListener(this));

		addressListView.setOnItemClickListener(new AddressItemClickListener(this));

	}

	/**
	 * Opens SubmitAddressActivity with empty fields, isDefault false and id -1 under request code
	 * 618, so an OK result with data reloads the list in onActivityResult.
	 */
	final void openSubmitAddress() {
		Intent intent = new Intent(this, SubmitAddressActivity.class);
		intent.putExtra("name", "");
		intent.putExtra("phone", "");
		intent.putExtra("address", "");
		intent.putExtra("isDefault", false);
		intent.putExtra("community", "");
		intent.putExtra("id", -1);
		intent.putExtra("regionName", "");
		intent.setFlags(1);
		startActivityForResult(intent, 618);
	}

	/**
	 * Runs again on every reload: it refetches each view, recreates addressList and sets a new
	 * empty adapter, so rows from an earlier load are dropped before the new list arrives.
	 */
	private void loadAddresses() {
		addressService = (CartService2) ServiceFactory.getInstance()
				.getService(CartService2.class);

		actionBar = (YDLActionbar) findViewById(R.id.action_bar);
		actionBar.setTitle("管理收货地址");
		actionBar.setBackClickListener(new EditAddressBackListener(this));

		newAddressButton = (Button) findViewById(R.id.bt_edit_new_address);
		bottomNewAddressButton = (Button) findViewById(R.id.bt_bottom_edit_new_address);

		actionBar.hideCityChoice();

		addressListView = (SwipeMenuListView) findViewById(R.id.lv_edit_shopping_address);
		scrollView = (StickyScrollView) findViewById(R.id.ss_edit_address);

		// step 1. create a MenuCreator
		AddressMenuCreator creator = new AddressMenuCreator(this);

		// set MenuCreator
		addressListView.setMenuCreator(creator);
		loadingView = (LinearLayout) findViewById(R.id.edit_pb);
		bottomView = (View) findViewById(R.id.view_edit);
		addressList = new ArrayList();
		addressAdapter = new AddressAdapter();
		addressListView.setAdapter(addressAdapter);

		// Offline, no task starts, so the loading view is hidden at once and the list stays empty.
		// Online, the loading view stays until showAddressList hides it.
		boolean networkConnected = NetworkUtils.isNetworkConnected();
		if (networkConnected) {
			new LoadAddressListTask().execute();
			actionBar.hideRightButton();
			
			//查询城市
			new LoadCityTask().execute();
			loadingView.setVisibility(View.VISIBLE);
		} else {
			loadingView.setVisibility(View.GONE);
			Toast.makeText(this, getString(R.string.network_disconnect),
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Converts dp to pixels with the display density, truncating any fraction; 60 dp at density
	 * 2.0 gives 120 px.
	 */
	final int dpToPx(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Both 618 and 713 reload only on RESULT_OK with non-null data, so a cancelled or
		// data-less return keeps the current list.
		if (requestCode == 618
				&& resultCode == RESULT_OK && intent != null) {
			loadAddresses();
		} else if (requestCode == 713
				&& resultCode == RESULT_OK && intent != null) {
			loadAddresses();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("EditAddressActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("EditAddressActivity");
	}

	/**
	 * Clears through the cart service and toasts success only for status "ok"; a null result shows
	 * nothing.
	 */
	class ClearAddressTask extends AsyncTask<Void, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(Void... params) {
			return requestClear(params);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			showClearResult(result);
		}

		protected JSONObject requestClear(Void... params) {
			return addressService.clear();
		}

		protected void showClearResult(JSONObject result) {
			if (result != null) {
				String status = JsonUtils.getString(result, "status", (String) null);
				if ("ok".equals(status)) {
					Toast.makeText(EditAddressActivity.this, "清除成功",
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(EditAddressActivity.this, "清除失败",
							Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/**
	 * First step of deleting an address. Fetches the cart's drug count off the UI thread. With
	 * confirmRegionChange false, or a count of 0 or less, it deletes straight away. Otherwise it
	 * hands over to RegionChangeCheckTask. For example, true with a count of 3 goes to the region
	 * check, while a count of 0 deletes directly.
	 */
	class RegionCheckTask extends AsyncTask<Void, Void, Integer> {
		private boolean confirmRegionChange;
		private int addressId;

		public RegionCheckTask(boolean confirmRegionChange, int addressId) {
			this.confirmRegionChange = confirmRegionChange;
			this.addressId = addressId;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			return requestRegionCheck(params);
		}

		@Override
		protected void onPostExecute(Integer result) {
			onRegionChecked(result);
		}

		protected Integer requestRegionCheck(Void... params) {
			return addressService.getDrugCount();
		}

		protected void onRegionChecked(Integer result) {
			// A null count from getDrugCount throws a NullPointerException on unboxing here.
			int drugCount = result.intValue();
			if (!confirmRegionChange || drugCount <= 0) {
				new DeleteAddressTask(addressId).execute();
			} else {
				new RegionChangeCheckTask(addressId).execute();
			}
		}

	}

	/**
	 * Second step: asks the address API whether deleting addressId changes the delivery region,
	 * then either confirms with the user or deletes.
	 */
	class RegionChangeCheckTask extends AsyncTask<String, Void, JSONObject> {
		int addressId;

		public RegionChangeCheckTask(int addressId) {
			this.addressId = addressId;

		}

		@Override
		protected JSONObject doInBackground(String... params) {
			return requestRegionChange(params);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			showRegionChangeDialog(result);
		}

		protected JSONObject requestRegionChange(String... params) {
			AddressApi service = (AddressApi) ServiceFactory.getInstance()
					.getService(AddressApi.class);

			return service.checkRegionChange(addressId);
		}

		/**
		 * A missing status field gives null, which like any non-"ok" status does nothing at all.
		 */
		protected void showRegionChangeDialog(JSONObject result) {
			super.onPostExecute(result);
			if (result != null) {
				String status = JsonUtils.getString(result, "status", (String) null);
				if ("ok".equals(status)) {
					// A missing regionChanged field defaults to false, so the address is deleted
					// without a dialog; cancelling the dialog deletes nothing.
					boolean regionChanged = JsonUtils.getBoolean(result, "regionChanged", false);
					if (regionChanged) {
						new DialogHelper.ConfirmDialogBuilder(EditAddressActivity.this)
								.setTitle("温馨提示")
								.setMessage("您删除了收货区域，由于每个区域合作药店存在差异，您的购物车将被清空，是否确定修改？")
								.setPositiveButton("确定", new RegionChangeConfirmListener(this))
								.setNegativeButton("取消", null).setOnCancelListener(null).show();
					} else {
						new DeleteAddressTask(addressId).execute();
					}
				}
			}
		}
	}

	class LoadAddressListTask extends AsyncTask<String, Void, ArrayList> {

		@Override
		protected ArrayList doInBackground(String... params) {
			return requestAddressList(params);
		}

		@Override
		protected void onPostExecute(ArrayList result) {
			showAddressList(result);
		}

		protected ArrayList requestAddressList(String... params) {
			return ((AddressApi2) ServiceFactory.getInstance()
					.getService(AddressApi2.class)).getAddressList();
		}

		protected void showAddressList(ArrayList result) {
			super.onPostExecute(result);

			loadingView.setVisibility(View.GONE);
			// Clearing first means a null result leaves the list empty with a network toast, and
			// an empty list simply shows no rows.
			addressAdapter.clear();
			if (result == null) {
				Toast.makeText(EditAddressActivity.this,
						getString(R.string.network_disconnect),
						Toast.LENGTH_SHORT).show();
			} else if (result.size() >= 1) {
				// addressList is recreated in each loadAddresses, so it holds only this load's
				// entries.
				addressList.addAll(result);

				addressAdapter.addItems(result);
				addressAdapter.notifyDataSetChanged();
				// Posted rather than run now, so the scroll happens on a later turn of the UI
				// thread's message loop.
				scrollView.post(new ScrollToTopRunnable(this));

				// Each row is measured with unspecified size and the heights are summed, with one
				// divider between each pair; three 200 px rows with a 2 px divider give 600 + 2 ×
				// 2 = 604 px.
				int totalHeight = 0;
				int addressCount = result.size();
				for (int i = 0; i < addressCount; i++) {
					View view = addressAdapter.getView(i, null, addressListView);
					view.measure(0, 0);
					totalHeight += view.getMeasuredHeight();
				}
				ViewGroup.LayoutParams params = addressListView
						.getLayoutParams();
				params.height = totalHeight + addressListView.getDividerHeight()
						* (addressCount - 1);
				addressListView.setLayoutParams(params);
			}

			// With no addresses, the list keeps its earlier layout height, which still drives the
			// button choice below.
			DisplayMetrics metric = new DisplayMetrics();

			getWindowManager().getDefaultDisplay().getMetrics(metric);

			// 屏幕高度减去标题栏高度
			int height = metric.heightPixels - actionBar.getHeight();

			final int adapHeight = addressListView.getLayoutParams().height;
			// At least screen height minus action bar means the bottom button and its view show;
			// otherwise the top one shows. A 1920 px screen with a 150 px bar gives 1770, so an
			// 1800 px list uses the bottom button.
			if (adapHeight >= height) {

				newAddressButton.setVisibility(View.GONE);

				bottomView.setVisibility(View.VISIBLE);
				bottomNewAddressButton.setVisibility(View.VISIBLE);
			} else {
				bottomView.setVisibility(View.GONE);
				bottomNewAddressButton.setVisibility(View.GONE);

				newAddressButton.setVisibility(View.VISIBLE);
			}

		}

	}

	/**
	 * Final step: deletes addressId through the address API and reloads the list.
	 */
	class DeleteAddressTask extends AsyncTask<String, Void, JSONObject> {
		private int addressId;

		public DeleteAddressTask(int addressId) {
			this.addressId = addressId;
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			return requestDelete(params);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			showDeleteResult(result);
		}

		protected JSONObject requestDelete(String... params) {
			AddressApi service = (AddressApi) ServiceFactory.getInstance()
					.getService(AddressApi.class);
			return service.delete(addressId);
		}

		protected void showDeleteResult(JSONObject result) {
			super.onPostExecute(result);
			String statusString;
			String messageString;
			// Any non-null result, whatever its status and even after a parse error, reloads via
			// loadAddresses; a null result leaves the list as it is.
			if (result != null) {
				try {
					// getString throws if status or message is absent, which skips the toast but
					// not the reload.
					statusString = result.getString("status");
					messageString = result.getString("message");

					if (statusString.equals("ok")) {
						Toast.makeText(EditAddressActivity.this,
								messageString, Toast.LENGTH_SHORT).show();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				addressAdapter.notifyDataSetChanged();
				loadAddresses();
			}
		}
	}

	/**
	 * Fetches the current city and shows the city picker in the action bar.
	 */
	private class LoadCityTask extends AsyncTask<String, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... params) {
			return requestCity(params);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			showCity(result);
		}

		protected JSONObject requestCity(String... params) {
			CityApi service = (CityApi) ServiceFactory.getInstance()
					.getService(CityApi.class);

			return service.getCurrentCity();
		}

		protected void showCity(JSONObject result) {
			super.onPostExecute(result);
			actionBar.showCityChoice();
			if (result == null) {
				Toast.makeText(EditAddressActivity.this,
						getString(R.string.network_disconnect),
						Toast.LENGTH_SHORT).show();
				// Without a response, the city text falls back to a fixed city name.
				actionBar.setCityContent("北京");
			} else {
				// A missing status, like any status that is not "ok", leaves the city text
				// unchanged.
				if ("ok".equals(JsonUtils.getString(result, "status", (String) null))) {

					try {
						// A missing city object or name throws JSONException, which is printed and
						// leaves the city text unchanged.
						JSONObject city = result.getJSONObject("city");
						String cityStr = city.getString("name");

						actionBar.setCityContent(cityStr);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

}
