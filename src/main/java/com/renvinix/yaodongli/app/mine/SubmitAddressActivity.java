/*
 * Lets a user enter a buyer name, phone and address, checks them, and posts them to the address
 * service as a default address. onCreate builds the views and, if a connection is reported, starts
 * a background load of existing addresses into the spinner. A tap on either submit button
 * validates the fields and copies them into the buyer fields. AddressSubmitTask then reads those
 * fields off the main thread to build the request body. On an "ok" status the values are saved
 * into UserSession, the activity finishes with RESULT_OK, and the launching intent's flags choose
 * which screen opens next.
 */
package com.renvinix.yaodongli.app.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.renvinix.yaodongli.api.address.AddressApi;
import com.renvinix.yaodongli.api.address.AddressRequest;
import com.renvinix.yaodongli.api.address.SubmitAddressApi;
import com.renvinix.yaodongli.app.net.ConnectionUtil;
import com.renvinix.yaodongli.app.ebussiness.ConfirmListActivity;
import com.renvinix.yaodongli.app.exitprogram.QutApplication;
import com.renvinix.yaodongli.app.login.UserSession;
import com.renvinix.yaodongli.app.ui.YDLActionbar;
import com.renvinix.yaogeili.R;
import com.raldalia.core.service.ServiceManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitAddressActivity extends Activity implements OnClickListener {

	private EditText nameEdit;
	private EditText addressEdit;
	private EditText phoneEdit;
	Spinner addressSpinner;
	private String buyerName;
	private String buyerPhone;
	private String buyerAddress;
	Button submitButton;
	Button submitEnableButton;
	/**
	 * Raw list of the last loaded address objects, replaced as a whole by AddressLoadTask when a
	 * load returns at least one entry.
	 */
	ArrayList addresses;
	AddressAdapter addressAdapter;
	private YDLActionbar actionBar;

	/**
	 * Read by AddressSubmitTask as the type of the submitted address.
	 */
	int addressType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile);
		QutApplication.getInstance().addActivity(this);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		// initViews has to run before bindListeners, because bindListeners uses the buttons that
		// initViews looks up.
		initViews();
		bindListeners();
	}

	private void bindListeners() {

		submitButton.setOnClickListener(this);
		submitEnableButton.setOnClickListener(this);
	}

	private void initViews() {
		actionBar = (YDLActionbar) findViewById(R.id.action_bar);
		actionBar.setTitle("新建收货地址");
		actionBar.initButtons();
		actionBar.setOnActionbarClickListener(new YDLActionbar.OnActionbarClickListener() {
			@Override
			public void onMenuClick() {
			}

			@Override
			public void onBackClick() {
				finish();
			}
		});
		nameEdit = (EditText) findViewById(R.id.et_new_buyer_name);
		phoneEdit = (EditText) findViewById(R.id.et_new_buyer_phone);
		addressEdit = (EditText) findViewById(R.id.et_new_buyer_address);
		submitButton = (Button) findViewById(R.id.bt_submit_address);
		submitEnableButton = (Button) findViewById(R.id.bt_submit_address_enable);
		addressSpinner = (Spinner) findViewById(R.id.sp_add_address);
		addressEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty address shows submitButton; any text swaps it for submitEnableButton.
				if (addressEdit.getText().toString() == null
						|| addressEdit.getText().toString().equals("") == true) {
					submitButton.setVisibility(View.VISIBLE);
					submitEnableButton.setVisibility(View.GONE);
				} else {
					submitButton.setVisibility(View.GONE);
					submitEnableButton.setVisibility(View.VISIBLE);
				}
			}
		});

		addressAdapter = new AddressAdapter();
		// When offline, no load starts, a toast is shown, and the spinner keeps its empty adapter.
		if (ConnectionUtil.isConnected()) {
			new AddressLoadTask().execute();
		} else {
			Toast.makeText(SubmitAddressActivity.this, "网络不畅，稍后再试",
					Toast.LENGTH_SHORT).show();
		}
		// This runs after execute() but before onPostExecute, which is queued on the main thread
		// behind the rest of onCreate. A successful load therefore replaces this empty list, not
		// the reverse.
		addresses = new ArrayList();
		addressSpinner.setAdapter(addressAdapter);
		addressSpinner
				.setOnItemSelectedListener(new OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {

					}

					@Override
					public void onNothingSelected(AdapterView<?> arg0) {

					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_submit_address:
		case R.id.bt_submit_address_enable:
			// These three fields are shared state: AddressSubmitTask and saveBuyerInfo read them
			// later, so they must hold the validated values before the task starts.
			buyerName = nameEdit.getText().toString();
			buyerPhone = phoneEdit.getText().toString();
			buyerAddress = addressEdit.getText().toString();
			// Checks run in order and stop at the first failure: empty name, then a phone length
			// other than 11, then a first digit other than 1. For example, "2123456789" fails on
			// length (10 chars), and "21234567890" passes length but fails the leading-1 check.
			// The length check guarantees substring(0, 1) has a character to take. The address is
			// not checked for emptiness here.
			if (buyerName == null || buyerPhone == null || buyerAddress == null) {
				return;
			} else if (buyerName.equals("")) {
				Toast.makeText(SubmitAddressActivity.this, "请输入收货人名称",
						Toast.LENGTH_SHORT).show();
				return;
			} else if (buyerPhone.length() != 11) {
				Toast.makeText(SubmitAddressActivity.this, "请输入11位正确的手机号码",
						Toast.LENGTH_SHORT).show();
				return;
			} else if (!buyerPhone.substring(0, 1).equals("1")) {
				Toast.makeText(SubmitAddressActivity.this, "手机格式不对，重新输入",
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (ConnectionUtil.isConnected()) {
				// If all three values equal those already stored in UserSession, no request is
				// sent and the fields are cleared instead. A change to any one of them sends a
				// submission.
				if (UserSession.UserInfoStore.getAddress().equals(buyerAddress)
						&& UserSession.UserInfoStore.getPhone().equals(buyerPhone)
						&& UserSession.UserInfoStore.getName().equals(buyerName)) {
					nameEdit.setText("");
					phoneEdit.setText("");
					addressEdit.setText("");
					Toast.makeText(this, "用户收货信息已存在", Toast.LENGTH_SHORT)
							.show();
				} else {
					new AddressSubmitTask().execute();
				}
			} else {
				Toast.makeText(SubmitAddressActivity.this, "网络不畅，稍后再试",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}

	}

	/**
	 * Overwrites the stored buyer details with the submitted ones and persists them. It is called
	 * only after the server answers "ok", so the duplicate check in onClick compares against the
	 * last accepted submission.
	 */
	private void saveBuyerInfo() {

		UserSession.UserInfoStore.setAddress(buyerAddress);
		UserSession.UserInfoStore.setPhone(buyerPhone);
		UserSession.UserInfoStore.setName(buyerName);
		UserSession.UserInfoStore.save();
	}

	private class AddressLoadTask extends
			AsyncTask<String, Void, ArrayList<JSONObject>> {

		@Override
		protected void onPostExecute(ArrayList<JSONObject> results) {
			super.onPostExecute(results);

			// A null result and an empty list are both treated as a failed load; the adapter then
			// keeps whatever data it already had.
			if (results != null && results.size() > 0) {
				addresses = results;
				addressAdapter.setData(results);
				addressAdapter.notifyDataSetChanged();
			}

			else {
				Toast.makeText(SubmitAddressActivity.this, "网络不畅，稍后再试",
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected ArrayList<JSONObject> doInBackground(String... params) {
			AddressApi addressApi = ServiceManager.getInstance().getService(
					AddressApi.class);
			// Runs on the AsyncTask worker thread; the returned list is delivered to onPostExecute
			// on the main thread.
			return addressApi.getAddressList();
		}
	}

	private class AddressSubmitTask extends
			AsyncTask<String, Void, JSONObject> {

		@Override
		protected void onPostExecute(JSONObject results) {
			super.onPostExecute(results);

			if (results == null) {
				Toast.makeText(SubmitAddressActivity.this, "网络不畅，稍后再试",
						Toast.LENGTH_SHORT).show();
			} else {
				try {
					// getString throws JSONException when either key is missing. That exception is
					// caught below, so nothing is shown and the activity stays open. A status
					// other than "failed" or "ok" also does nothing.
					String status = results.getString("status");
					String message = results.getString("message");
					if (status.equals("failed")) {
						Toast.makeText(SubmitAddressActivity.this, message,
								Toast.LENGTH_SHORT).show();
					} else if (status.equals("ok")) {
						// 替换用户收货信息
						saveBuyerInfo();
						Toast.makeText(SubmitAddressActivity.this, message,
								Toast.LENGTH_SHORT).show();

						// The launching intent is reused as the result, with an empty bundle
						// attached. Its flags are read first so they can choose the follow-up
						// screen.
						Intent intent = getIntent();
						int flag = intent.getFlags();
						Bundle bundle = new Bundle();
						intent.putExtras(bundle);
						setResult(RESULT_OK, intent);
						// finish() only schedules the close, so the code below still runs and can
						// start the next activity.
						finish();
						// 判断跳转到哪个页面
						if (flag == 1) {
							Intent intent1 = new Intent(
									SubmitAddressActivity.this,
									ConfirmListActivity.class);
							startActivity(intent1);

						} else if (flag == 64) {

							// For flag 64, the same flag value is passed on to EditActivity
							// through its intent.
							Intent intent1 = new Intent(
									SubmitAddressActivity.this,
									EditActivity.class);
							intent1.setFlags(64);
							startActivity(intent1);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			SubmitAddressApi submitaddressApi = ServiceManager.getInstance()
					.getService(SubmitAddressApi.class);
			AddressRequest addressRequest = new AddressRequest();
			addressRequest.setAddress(buyerAddress);
			addressRequest.setName(buyerName);
			addressRequest.setPhone(buyerPhone);
			addressRequest.setType(addressType);
			// Every submitted address is marked as the default.
			addressRequest.setDefault(true);

			// The body is built from the request's getters, so it carries exactly the values set
			// just above.
			String body = AddressRequest.buildRequestBody(
					addressRequest.isDefault(), addressRequest.getAddress(), addressRequest.getPhone(),
					addressRequest.getType(), addressRequest.getName());
			return submitaddressApi.submitAddress(body);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("SubmitAddressActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("SubmitAddressActivity");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Closes the screen on a back-key press and still passes the event to the default
		// handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
