/*
 * Lists the user's shipping addresses in an IncludeListView inside a ScrollView and marks as
 * default the one whose id matches the "addressId" extra. init starts LoadCategoriesTask only when
 * the network is available. The result returns through onAddressList, which clears the adapter,
 * resets the default flags and passes non-empty lists to showAddresses. The list view's height is
 * set by hand to the total of its rows so the whole list shows inside the scroll view. Adding an
 * address opens SubmitAddressActivity for a result, and the back key ends this screen with
 * RESULT_OK.
 */
package com.renvinix.yaodongli.app.activity;

import com.baidu.mobstat.StatService;

import com.umeng.analytics.MobclickAgent;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.renvinix.yaodongli.app.adapter.EditAddressAdapter;
import com.renvinix.yaodongli.app.callback.address.AddressListCallback;
import com.renvinix.yaodongli.app.customView.ui.IncludeListView;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.task.address.LoadCategoriesTask;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.entity.LocationManager;
import com.renvinix.yaodongli.framework.entity.ShippingAddress;
import com.renvinix.yaogeili.R;

import java.util.ArrayList;

public class ShoppingAddressActivity extends Activity implements AddressListCallback {
	private IncludeListView shoppingAddressLis;
	private EditAddressAdapter myAddressAdapter;
	private YDLActionbar actionBar;
	/**
	 * Raw list that the adapter receives through setItems. showAddresses appends loaded rows to
	 * it.
	 */
	ArrayList list;
	private LinearLayout llAddressLoading;
	ScrollView addressScrollView;
	private RelativeLayout rlAddAddress;
	private View vEdit;
	ShippingAddress myShippingAddress;
	/**
	 * Id of the address to mark as default. It is 0 when the intent has no "addressId" extra.
	 */
	private int addressId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);
		YDLApplication.getInstance().addActivity(this);
		init();
		doClick();
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		addressScrollView = (ScrollView) findViewById(R.id.sv_address);
		actionBar = (YDLActionbar) findViewById(R.id.action_bar);
		actionBar.setTitle(R.string.receive_address);
		actionBar.hideAction();
		actionBar.showBackButton(new AddressClickListener(this));
		rlAddAddress = (RelativeLayout) findViewById(R.id.rl_add_address);
		vEdit = findViewById(R.id.v_edit);
		shoppingAddressLis = (IncludeListView) findViewById(R.id.ilv_shopping_address);
		llAddressLoading = (LinearLayout) findViewById(R.id.ll_address_loading);
		list = new ArrayList();
		myAddressAdapter = new EditAddressAdapter(this);
		shoppingAddressLis.setAdapter(myAddressAdapter);
		// The loading view shows only after a request starts. onAddressList hides it again.
		if (NetworkUtils.isNetworkAvailable()) {
			new LoadCategoriesTask(ShoppingAddressActivity.this).execute();
			llAddressLoading.setVisibility(View.VISIBLE);
		} else {
			Toast.makeText(this, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
		}
		addressId=getIntent().getIntExtra("addressId",0);
		// The adapter holds this same list object, which showAddresses fills later.
		myAddressAdapter.setItems(list);
	}

	/**
	 *控件点击事件
	 */
	private void doClick() {
		//地址具体点击事件
		shoppingAddressLis.setOnItemClickListener(new AddressItemClickListener2(this));
		//增加地址点击事件
		rlAddAddress.setOnClickListener(new AddAddressClickListener(this));

	}

	/**
	 * 地址列表返回按钮点击事件
	 */
	final void finishWithResult() {
		// The incoming intent is returned unchanged as the result data.
		setResult(Activity.RESULT_OK,getIntent());
		finish();
	}

	/**
	 * 增加地址点击事件
	 */
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1)
	final void addAddress() {
		// Blank fields and id -1 open the form for a new address. The region name comes from the
		// current location.
		Intent intent = new Intent(this, SubmitAddressActivity.class);
		intent.putExtra("name", "");
		intent.putExtra("phone", "");
		intent.putExtra("address", "");
		intent.putExtra("isDefault", false);
		intent.putExtra("community", "");
		intent.putExtra("id", -1);
		intent.putExtra("regionName",LocationManager.getInstance(YDLApplication.appContext).getLocationName());
		intent.setFlags(64);
		// Request code 666 is matched in onActivityResult.
		startActivityForResult(intent, 666);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results with null data are ignored. RESULT_OK closes this screen too, with no data. Any
		// other code re-runs init, which builds a new list and adapter and reloads from the
		// server.
		if (requestCode == 666 && data!=null) {
			if (resultCode == Activity.RESULT_OK) {
				setResult(Activity.RESULT_OK,null);
				finish();
			} else {
				init();
			}
		}
	}
	@Override
	public void onAddressList(ArrayList addresses) {
		llAddressLoading.setVisibility(View.GONE);
		myAddressAdapter.clear();
		ArrayList<ShippingAddress> addresses2=addresses;
		if (addresses2 != null) {
			// Default flags are reset on every load. With addresses of ids 4 and 7 and addressId
			// 7, only 7 is marked. With addressId 0, none are marked unless an address has id 0.
			for(ShippingAddress address:addresses2){
				if(address.getId()==addressId){
					address.setDefault(true);
				}else{
					address.setDefault(false);
				}
			}
		}
		// null is treated as a network failure. An empty list asks the user to create an address
		// and leaves the list empty.
		if (addresses == null) {
			Toast.makeText(this, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
		} else if (addresses.size() < 1) {
			Toast.makeText(this, R.string.create_receive_address, Toast.LENGTH_SHORT).show();
		} else {
			showAddresses(addresses);//数据加载成功后的处理
		}
	}

	/**
	 * 加载地址数据
	 *
	 * @param addresss
	 */
	private void showAddresses(ArrayList addresss) {
		// Rows are appended to the list, not replaced. This relies on the adapter having been
		// cleared in onAddressList just before.
		list.addAll(addresss);
		myAddressAdapter.notifyDataSetChanged();
		// Posted, so it runs after the current message, once the new rows have been handed to the
		// list view.
		addressScrollView.post(new ScrollToTopRunnable(this));
		int headerHeight = 0;
		// Each row is built by the adapter and measured with unspecified size, a spec of 0, so its
		// natural height can be added up.
		for (int i = 0; i < addresss.size(); i++) {
			View listItem = myAddressAdapter.getView(i, null, shoppingAddressLis);
			listItem.measure(0, 0);
			headerHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = shoppingAddressLis.getLayoutParams();
		// Dividers sit only between rows. Three rows of 100 px with a 2 px divider give 300 + 2 *
		// 2 = 304 px. The list is never empty here, so size - 1 is at least 0.
		params.height = headerHeight + (shoppingAddressLis.getDividerHeight() * (addresss.size() - 1));
		shoppingAddressLis.setLayoutParams(params);
	}

	/**
	 * 按键点击事件
	 * @param keyCode
	 * @param event
	 * @return
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back calls finishWithResult and still passes the key on to the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK: {
					finishWithResult();
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("shoppingAddressActivity");
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("shoppingAddressActivity");
		StatService.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		YDLApplication.getInstance().removeActivity(this);
	}
}
