/*
 * Manages the user's delivery addresses: listing, selecting, adding and deleting. initViews resets
 * the addresses list, gives it to a new adapter and starts AddressListLoader, whose result is
 * appended to that list. A delete first records the chosen address id in UserSession and removes
 * the row locally. AddressDeleteTask then calls the API, which takes no argument, and on any
 * non-null reply reruns initViews and bindListeners to reload. updateSelection marks the row whose
 * details match the session's stored consignee, phone and address.
 */
package com.renvinix.yaodongli.app.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renvinix.yaodongli.app.exitprogram.QutApplication;
import com.renvinix.yaodongli.app.login.UserSession;
import com.renvinix.yaodongli.app.net.ConnectionUtil;
import com.renvinix.yaodongli.app.ui.IncludeListView;
import com.renvinix.yaodongli.app.ui.YDLActionbar;
import com.renvinix.yaodongli.data.address.AddressDeleteApi;
import com.renvinix.yaodongli.data.address.AddressListApi;
import com.renvinix.yaodongli.data.address.UserDetail;
import com.renvinix.yaogeili.R;
import com.raldalia.core.service.ServiceManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingAddressActivity extends Activity implements AddressSelectionListener {
	/**
	 * The list the adapter displays; initViews replaces it with a new empty list, and the loader
	 * appends to it.
	 */
	ArrayList addresses;
	boolean needRefresh;

	private IncludeListView addressListView ;
	private AddressListAdapter addressAdapter;
	private LinearLayout loadingLayout;
	private LinearLayout addAddressButton;
	private YDLActionbar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		QutApplication.getInstance().addActivity(this);
		PushAgent.getInstance(this).onAppStart();
		initViews();
		bindListeners();
	}



	private void bindListeners() {
		addAddressButton.setOnClickListener(new NewAddressClickListener(this));
		addressListView.setOnItemClickListener(new AddressItemClickListener(this));
		addressListView.setOnItemLongClickListener(new AddressItemLongClickListener(this));
	}
	/**
	 * 选择地址后退出当前activity并返回结果
	 */
	final void finishWithResult() {

		// Returns the launching intent itself as the result data, with RESULT_OK.
		setResult(RESULT_OK, getIntent());
		this.finish();

	}

	/**
	 * 删除地址选择
	 *
	 * @param position
	 */
	final void deleteAddress(int position) {
		// The id must be stored before the row is removed, because AddressDeleteTask reads it from
		// UserSession instead of taking it as an argument. For example, with three rows, position
		// 1 stores the second row's id and leaves two rows. The position must be a valid index.
		UserSession.addressId = ((UserDetail) addresses.get(position)).getId();
		addresses.remove(position);
		addressAdapter.notifyDataSetChanged();
		// Without a network, the row is still gone from the list on screen, but no request is
		// sent.
		if (ConnectionUtil.isNetworkAvailable()) {
			new AddressDeleteTask().execute();
		} else {
			Toast.makeText(ShoppingAddressActivity.this, "网络不畅，稍后再试", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 打开地址提交页面
	 */
	final void openSubmitAddress() {
		Intent intent = new Intent(ShoppingAddressActivity.this,
				SubmitAddressActivity.class);
		// Maps the incoming flags to the next screen's flags: 4 becomes 64, and anything else
		// becomes 1.
		if(getIntent().getFlags() == 4){
			intent.setFlags(64);
		}else{
			intent.setFlags(1);
		}
		startActivity(intent);
	}

	/*
	 * 后台获取用户地址列表
	 */
	private class AddressListLoader extends
			AsyncTask<String, Void, ArrayList<UserDetail>> {
		@Override
		protected ArrayList<UserDetail> doInBackground(String... params) {
			ArrayList<UserDetail> addresses = fetchAddresses(params);
			return addresses;
		}

		protected ArrayList<UserDetail> fetchAddresses(String... params) {
			AddressListApi api = (AddressListApi) ServiceManager.getInstance().getService(AddressListApi.class);
			ArrayList<UserDetail> addresses = api.getAddressList();
			return addresses;
		}

		@Override
		protected void onPostExecute(ArrayList<UserDetail> fetchedAddresses) {
			super.onPostExecute(fetchedAddresses);
			loadingLayout.setVisibility(View.GONE);
			addressAdapter.clear();
			// A null result adds nothing, so the list stays as initViews left it, empty.
			if (fetchedAddresses != null) {
				addresses.addAll(fetchedAddresses);
				addressAdapter.notifyDataSetChanged();
			}
		}
	}

	/*
	 * 删除地址
	 */
	private class AddressDeleteTask extends AsyncTask<String, Void, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject result = requestDelete(params);
			return result;
		}

		protected JSONObject requestDelete(String... params) {
			AddressDeleteApi api = (AddressDeleteApi) ServiceManager.getInstance().getService(
					AddressDeleteApi.class);
			JSONObject result = api.deleteAddress();
			return result;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (result != null) {
				// Both keys are read before the status check, so a missing "message" skips the
				// success toast even when the status is ok. The reload after the try block still
				// runs.
				try {
					String status = result.getString("status");
					String message = result.getString("message");
					if (status.equals("ok")) {
						addressAdapter.notifyDataSetChanged();
						needRefresh = false;
						Toast.makeText(ShoppingAddressActivity.this, message,
								Toast.LENGTH_SHORT).show();

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Any non-null reply reloads the list from the server, whatever its status. A null
				// reply leaves the locally trimmed list as it is.
				initViews();
				bindListeners();
			}
		}
	}

	private void initViews() {
		actionBar=(YDLActionbar)findViewById(R.id.action_bar);
		actionBar.setTitle("收货地址");
		actionBar.showBackButton();
		actionBar.setBackListener(new ShoppingAddressBackListener(ShoppingAddressActivity.this));
		// 新增收货地址按钮
		addAddressButton = (LinearLayout) this.findViewById(R.id.ll_new_address);
		addressListView = (IncludeListView) this.findViewById(R.id.lv_shopping_address);
		loadingLayout = (LinearLayout) this.findViewById(R.id.pb);
		addresses = new ArrayList<UserDetail>();
		// 实例化ListView Adapter
		addressAdapter = new AddressListAdapter(this);
		addressListView.setAdapter(addressAdapter);
		// 获取地址数据,后台数据获取成功，在onPostExecute中通知adapter更新数据并刷新显示
		if (ConnectionUtil.isNetworkAvailable()) {
			new AddressListLoader().execute();
			loadingLayout.setVisibility(View.VISIBLE);
		} else {
			Toast.makeText(ShoppingAddressActivity.this, "网络不畅，稍后再试", Toast.LENGTH_SHORT).show();
		}

		// Called after execute but before onPostExecute can run on this thread, so the adapter
		// already has this list when the results are appended.
		addressAdapter.setData(addresses);
	}



	@Override
	public void updateSelection(ImageView deselectIV, ImageView selectedIV, UserDetail data) {
		UserDetail address = data;
		// Consignee, phone and detail address must all equal the session's stored values for the
		// row to show as selected. The stored values are dereferenced, so they must be non-null.
		if (UserSession.UserInfoStore.getConsignee().equals(address.getConsignee())
				&& UserSession.UserInfoStore.getPhone().equals(address.getPhone())
				&& UserSession.UserInfoStore.getDetailAddress().equals(address.getDetailAddress())) {
			deselectIV.setVisibility(View.GONE);
			selectedIV.setVisibility(View.VISIBLE);
		} else {
			deselectIV.setVisibility(View.VISIBLE);
			selectedIV.setVisibility(View.GONE);
		}
		addressAdapter.notifyDataSetChanged();
	}

	@Override
	public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
		// Action 0 is KeyEvent.ACTION_DOWN and key code 4 is KEYCODE_BACK, so pressing back
		// finishes the activity before the default handling runs.
		if (paramKeyEvent.getAction() == 0 && paramInt == 4)
			finish();
		return super.onKeyDown(paramInt, paramKeyEvent);
	}




	/* 友盟页面统计 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(ShoppingAddressActivity.this);
		MobclickAgent.onPageStart("shoppingAddressActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(ShoppingAddressActivity.this);
		MobclickAgent.onPageEnd("shoppingAddressActivity");
	}

}
