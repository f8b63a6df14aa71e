/*
 * Handles login in two background steps that share the account, password and loginMode fields. A
 * login click checks the inputs and hashes the password, then LoginTask sends the account and hash
 * through JsonEnricher. On status "ok" it stores the auth token, user id, phone number and hashed
 * password, and starts UserInfoTask. UserInfoTask fetches the profile through SessionHolder, keeps
 * it in GlobalParams and writes the default shipping address to files. It then opens
 * ConfirmListActivity or MainTabActivity, depending on the flags of the intent that launched this
 * screen.
 */
package com.renvinix.yaodongli.app.login;

import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.renvinix.yaodongli.app.activity.ConfirmListActivity;
import com.renvinix.yaodongli.app.activity.MainTabActivity;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.global.GlobalParams;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.util.ActivityTracker;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.contract.JsonEnricher;
import com.renvinix.yaodongli.framework.contract.SessionHolder;
import com.renvinix.yaodongli.framework.entity.LoginRequest;
import com.renvinix.yaodongli.framework.entity.ShippingAddress;
import com.renvinix.yaodongli.framework.entity.UserInfo;
import com.renvinix.yaogeili.R;
import com.raldalia.core.http.ApiService;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.crypto.StringHasher;
import com.raldalia.core.util.storage.StreamReader;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆界面
 *
 */
public class LoginActivity extends FragmentActivity implements View.OnClickListener {
	private EditText accountInput, passwordInput;
	private TextView forgetPasswordView;
	private Button registerButton;
	Button showPasswordButton, loginButton;
	private LinearLayout loginLayout;
	private YDLActionbar actionBar;
	private ProgressBar progressBar;
	/**
	 * Both fields are set on each login click and read later by both tasks; password holds the
	 * hash, never the typed text.
	 */
	private String account, password;
	/**
	 * Set in LoginTask.onPostExecute before UserInfoTask starts, and read in
	 * UserInfoTask.onPostExecute: 100 when no user phone is stored or it equals account, 99 when
	 * it differs.
	 */
	int loginMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// 添加Activity到堆栈
		YDLApplication.getInstance().addActivity(this);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		// 统计应用启动数据
		mPushAgent.onAppStart();
		initViews();
		// 点击其他控件，隐藏键盘
		ActivityTracker.track(this);
		// 给控件添加监听
		bindListeners();
	}

	private void bindListeners() {

		accountInput.addTextChangedListener(new TextWatcher() {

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

			}
		});

		forgetPasswordView.setOnClickListener(this);

		registerButton.setOnClickListener(this);

		loginButton.setOnClickListener(this);
	}

	private void initViews() {
		actionBar = (YDLActionbar) findViewById(R.id.action_bar);
		actionBar.setTitle("登录");
		actionBar.showBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 账号
		accountInput = (EditText) findViewById(R.id.et_input_userAccount);
		// 密码
		passwordInput = (EditText) findViewById(R.id.et_input_password);
		// 忘记密码
		forgetPasswordView = (TextView) findViewById(R.id.tv_forget_password);
		forgetPasswordView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// 显示密码按钮
		showPasswordButton = (Button) findViewById(R.id.bt_login_show);
		// 登录
		loginButton = (Button) findViewById(R.id.bt_login);
		// 注册按钮
		registerButton = (Button) findViewById(R.id.bt_register);
		loginLayout = (LinearLayout) findViewById(R.id.ll_login);
		progressBar = (ProgressBar) findViewById(R.id.pb_tips);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_forget_password:
			Intent forgetPasswordIntent = new Intent(LoginActivity.this,
					RegisterActivity.class);
			// RegisterActivity compares this extra with the exact same text to switch into
			// password-recovery mode, so both strings must stay identical.
			forgetPasswordIntent.putExtra("forgetPassword", "找回密码");

			// The comparison is on the whole flag value, so the launching flags are passed on only
			// when they equal exactly 128; any other value, including 128 combined with another
			// flag, gets FLAG_ACTIVITY_CLEAR_TOP.
			if (getIntent().getFlags() == 128) {
				forgetPasswordIntent.setFlags(128);
			} else {
				forgetPasswordIntent
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
			startActivity(forgetPasswordIntent);
			break;
		case R.id.bt_login:
			account = accountInput.getText().toString();// 接收输入用户名
			// The password is hashed before any check, so the value sent and stored later is the
			// hash.
			password = new StringHasher().hash(passwordInput.getText()
					.toString());// 接收输入密码
			// Checks run in order: account, then password, then network. A LoginTask starts only
			// when all three pass, and each failure shows its own toast.
			if (account != null && !account.equals("")) {
				if (password.equals("")) {
					Toast.makeText(LoginActivity.this, "亲，密码没有输入哦", 1).show();
				} else {
					// 登录接口请求数据
					if (NetworkUtils.isNetworkAvailable()) {
						// A new task object is created on each click, because an AsyncTask
						// instance can execute only once.
						new LoginTask().execute();
					} else {
						Toast.makeText(this, "网络不畅，稍后再试", Toast.LENGTH_SHORT)
								.show();
					}
				}
			} else {
				Toast.makeText(LoginActivity.this, "亲，用户名忘输入了", 1).show();
			}
			break;
		case R.id.bt_register:
			Intent registerIntent = new Intent(LoginActivity.this,
					RegisterActivity.class);
			if (getIntent().getFlags() == 128) {
				registerIntent.setFlags(128);
			} else {
				registerIntent
						.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}
			startActivity(registerIntent);
			break;

		default:
			break;
		}
	}
	
    //多平台友盟统计
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("LoginActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		MobclickAgent.onPageEnd("LoginActivity");
	}

	private class LoginTask extends AsyncTask<String, Integer, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setIndeterminate(false);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JsonEnricher loginApi = ServiceFactory.getInstance()
					.getService(JsonEnricher.class);
			// Runs off the UI thread. The request JSON is built from account and the hashed
			// password, with null as its first argument; a null result leaves onPostExecute with
			// nothing to do except hide the progress bar.
			return loginApi.enrich(LoginRequest.toLoginJson(null, account, password), null);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			progressBar.setVisibility(View.GONE);
			try {
				if (result != null) {
					// A missing "status", "authToken", "id" or "message" key throws JSONException,
					// which is only printed, so the user sees no message.
					if (result.getString("status").equals("ok")) {
						// 取token保存
						String token = result.getString("authToken");
						ServiceFactory serviceManager = ServiceFactory.getInstance();
						ApiService tokenApi = serviceManager
								.getService(ApiService.class);
						// The token is set on the shared ApiService before UserInfoTask is started
						// below.
						tokenApi.setAuthToken(token);

						// 保存用户id
						String userId = result.getString("id");
						// Example: stored user phone "A" and account "A" gives mode 100, account
						// "B" gives 99, and no stored phone gives 100. Without network no mode is
						// set and no profile is fetched.
						if (NetworkUtils.isNetworkAvailable()) {
							if (GlobalParams.getUserPhone() != null) {
								if (account.equals(GlobalParams.getUserPhone())) {
									loginMode = 100;
								} else {
									loginMode = 99;
								}
							} else {
								loginMode = 100;
							}
							new UserInfoTask().execute();
						} else {
							Toast.makeText(LoginActivity.this, "网络不畅，稍后再试",
									Toast.LENGTH_SHORT).show();
						}
						// These writes run whether or not UserInfoTask was started, and before its
						// onPostExecute can run, which comes later on the main thread.
						GlobalParams.setUserId(userId);
						GlobalParams.setPhoneNumber(account);
						StreamReader.write(GlobalParams.passwordFilePath, password);
					} else {
						// 输入错误或无效登录
						String message = result.getString("message");
						Toast.makeText(LoginActivity.this, message,
								Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	private class UserInfoTask extends
			AsyncTask<String, Integer, UserInfo> {

		@Override
		protected UserInfo doInBackground(String... params) {
			ServiceFactory serviceManager = ServiceFactory.getInstance();
			SessionHolder userInfoApi = serviceManager.getService(SessionHolder.class);
			return userInfoApi.getSession();
		}

		@Override
		protected void onPostExecute(final UserInfo result) {
			super.onPostExecute(result);

			if (result != null) {
				// The profile read is kept as the session profile.
				GlobalParams.userInfo = result;
				
                // Mode 99 stores the literal string "null" as the phone, and mode 100 stores the
                // current user phone again.
                if (loginMode == 99) {
                    GlobalParams.setPhone("null");
                } else if (loginMode == 100) {
                    GlobalParams.setPhone(
                            GlobalParams.getUserPhone());
                }

				GlobalParams.userInfo.save();
				// 存储用户信息数据
				ShippingAddress userInfo = result.getAddress();
				GlobalParams.defaultAddress = userInfo;
				// Address files are filled only when both the address object and its address text
				// exist. Otherwise each of the three files gets the literal "null", so readers
				// must treat that string as absent. defaultAddress is assigned even when it is
				// null.
				if (userInfo != null && userInfo.getAddress() != null) {
					StreamReader.write(ShippingAddress.phoneFilePath, userInfo.getPhone());
					StreamReader.write(ShippingAddress.nameFilePath,
							userInfo.getConsignee());
					StreamReader.write(ShippingAddress.addressFilePath,
							userInfo.getAddress());
				} else {
					StreamReader.write(ShippingAddress.phoneFilePath, "null");
					StreamReader.write(ShippingAddress.nameFilePath, "null");
					StreamReader.write(ShippingAddress.addressFilePath, "null");
				}

				// The 128 check is the same as in onClick. The ConfirmListActivity path closes
				// this screen, while the MainTabActivity path leaves it on the back stack. A null
				// profile result navigates nowhere.
				if (getIntent().getFlags() == 128) {
					Intent intent = new Intent(LoginActivity.this,
							ConfirmListActivity.class);
					intent.setFlags(64);
					startActivity(intent);
					finish();
				} else {
					Intent intent = new Intent(LoginActivity.this,
							MainTabActivity.class);
					intent.setFlags(64);
					startActivity(intent);
				}
			}

		}
	}
}
