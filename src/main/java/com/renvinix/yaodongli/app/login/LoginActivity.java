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

import com.renvinix.yaodongli.data.login.LoginApi;
import com.renvinix.yaodongli.data.user.UserDetail;
import com.renvinix.yaodongli.data.userinfo.UserInfoApi;
import com.renvinix.yaodongli.data.userinfo.UserInfoResponse;
import com.renvinix.yaodongli.app.utils.ConnectionUtil;
import com.renvinix.yaodongli.app.utils.PasswordUtils;
import com.renvinix.yaodongli.app.ebussiness.ConfirmListActivity;
import com.renvinix.yaodongli.app.exitprogram.QutApplication;
import com.renvinix.yaodongli.app.startup.MainTabActivity;
import com.renvinix.yaodongli.app.ui.YDLActionbar;
import com.renvinix.yaogeili.R;
import com.raldalia.core.service.ServiceManager;
import com.raldalia.core.token.TokenManager;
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
	private String account, password;
	int loginMode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// 添加Activity到堆栈
		QutApplication.getInstance().addActivity(this);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		// 统计应用启动数据
		mPushAgent.onAppStart();
		initViews();
		// 点击其他控件，隐藏键盘
		ActivityUtils.hideKeyboardOnTouchOutside(this);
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
		actionBar.showBackButton();
		actionBar.setOnTitleClickListener(new YDLActionbar.onTitleClickListener() {
			@Override
			public void onTitleClick() {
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
			forgetPasswordIntent.putExtra("forgetPassword", "找回密码");

			// The flags must equal exactly 128 to be passed on; any other combination, including
			// 128 plus other bits, falls back to CLEAR_TOP.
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
			password = PasswordUtils.encode(passwordInput.getText()
					.toString());// 接收输入密码
			// Only the account is checked for emptiness here; the password check below looks at
			// the encoded value, not the raw input.
			if (account != null && !account.equals("")) {
				if (password.equals("")) {
					Toast.makeText(LoginActivity.this, "亲，密码没有输入哦", 1).show();
				} else {
					// 登录接口请求数据
					if (ConnectionUtil.isNetworkAvailable()) {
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
			LoginApi loginApi = ServiceManager.getInstance()
					.getService(LoginApi.class);
			// This reads the account and password fields captured at click time, so a second tap
			// before completion overwrites them for both tasks.
			return loginApi.login(account, password);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			progressBar.setVisibility(View.GONE);
			// Missing keys throw JSONException, which is only printed; in that case no token or
			// session data is written and no toast is shown.
			try {
				// A null result, for example a failed request, just hides the progress bar without
				// telling the user.
				if (result != null) {
					if (result.getString("status").equals("ok")) {
						// 取token保存
						String token = result.getString("authToken");
						ServiceManager serviceManager = ServiceManager.getInstance();
						TokenManager tokenApi = serviceManager
								.getService(TokenManager.class);
						tokenApi.saveToken(token);

						// 保存用户id
						String userId = result.getString("id");
						// The mode is chosen before saveAccount below overwrites the stored
						// account. 100 means the same account as last time, or none was stored; 99
						// means a different account.
						if (ConnectionUtil.isNetworkAvailable()) {
							if (UserSession.getAccount() != null) {
								if (account.equals(UserSession.getAccount())) {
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
						// These writes run right after UserInfoTask is started, so they usually
						// complete before its onPostExecute reads the session.
						UserSession.saveUserId(userId);
						UserSession.saveAccount(account);
						UserSession.savePassword(password);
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
			AsyncTask<String, Integer, UserInfoResponse> {

		@Override
		protected UserInfoResponse doInBackground(String... params) {
			ServiceManager serviceManager = ServiceManager.getInstance();
			UserInfoApi userInfoApi = serviceManager.getService(UserInfoApi.class);
			return userInfoApi.getUserInfo();
		}

		@Override
		protected void onPostExecute(final UserInfoResponse result) {
			super.onPostExecute(result);

			if (result != null) {
				UserSession.userInfo.setNickname(result.getNickname());
				UserSession.userInfo.setPhone(result.getPhone());
				UserSession.userInfo.setAvatar(result.getAvatar());
				UserSession.userInfo.setGender(result.getGender());
				
                // Any mode other than 99 or 100 leaves the stored bound phone unchanged. For 99,
                // it becomes the literal string "null".
                if (loginMode == 99) {
                    UserSession.userInfo.setBoundPhone("null");
                } else if (loginMode == 100) {
                    UserSession.userInfo.setBoundPhone(
                            UserSession.userInfo.getPhone());
                }

				UserSession.userInfo.save();
				// 存储用户信息数据
				UserDetail userInfo = result.getUserDetail();
				// The session detail is replaced by the response object itself, so the setters
				// below write back into that same object.
				UserSession.userDetail = userInfo;
				// When the address is null, all three contact fields are set to the string "null",
				// not to Java null.
				if (userInfo.getAddress() != null) {
					UserSession.userDetail.setContactPhone(userInfo.getContactPhone());
					UserSession.userDetail.setContact(
							userInfo.getContact());
					UserSession.userDetail.setAddress(
							userInfo.getAddress());
				} else {
					UserSession.userDetail.setContactPhone("null");
					UserSession.userDetail.setContact("null");
					UserSession.userDetail.setAddress("null");
				}
				UserSession.userDetail.save();

				// With flags of exactly 128, the user goes to ConfirmListActivity and this screen
				// closes. Otherwise MainTabActivity opens and this screen stays on the stack.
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
