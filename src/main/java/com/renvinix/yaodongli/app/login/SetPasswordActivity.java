/*
 * Runs a phone-number login screen. The user requests an SMS verification code, types it in and
 * submits, and a chain of background tasks then logs in, loads the session profile and default
 * address, and either finishes, opens an address screen, or syncs coupons before finishing.
 * Requesting a code starts a 60-second countdown thread that posts label messages to a main-thread
 * handler, alongside a task that asks the server for the code. A successful login also fetches
 * chat-account credentials, signs into the chat service when not yet logged in, and installs
 * contact and connection listeners. Click handling fills fields such as phoneNumber and
 * validationCode, which the tasks read later on their own threads; results go into static
 * GlobalParams values.
 */
package com.renvinix.yaodongli.app.login;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.easemob.EMConnectionListener;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMConversation;
import com.easemob.util.HanziToPinyin;
import com.renvinix.yaodongli.app.activity.MainTabActivity;
import com.renvinix.yaodongli.app.activity.ShoppingAddressActivity;
import com.renvinix.yaodongli.app.activity.SubmitAddressActivity;
import com.renvinix.yaodongli.app.customReceiver.SMSBroadcastReceiver;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.util.ActivityTracker;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.app.fragment.consultFragment.ConsultHistoryFragment;
import com.renvinix.yaodongli.app.fragment.mainTabFragment.CartFragment;
import com.renvinix.yaodongli.app.easemob.sdk.helper.EaseManager;
import com.renvinix.yaodongli.app.easemob.chatuidemo.db.UserDao;
import com.renvinix.yaodongli.app.easemob.chatuidemo.db.InviteDao;
import com.renvinix.yaodongli.app.easemob.chatuidemo.ChatManager;
import com.renvinix.yaodongli.app.easemob.chatuidemo.domain.InviteMessage;
import com.renvinix.yaodongli.app.easemob.chatuidemo.domain.User;
import com.renvinix.yaodongli.app.global.GlobalParams;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaogeili.R;
import com.renvinix.yaodongli.framework.contract.ConfigSource;
import com.renvinix.yaodongli.framework.contract.JsonEnricher;
import com.renvinix.yaodongli.framework.contract.SessionHolder;
import com.renvinix.yaodongli.framework.contract.ShopRepository;
import com.renvinix.yaodongli.framework.contract.TokenFactory;
import com.renvinix.yaodongli.framework.entity.ApiResponse;
import com.renvinix.yaodongli.framework.entity.CouponItem;
import com.renvinix.yaodongli.framework.entity.LoginRequest;
import com.renvinix.yaodongli.framework.entity.ShippingAddress;
import com.renvinix.yaodongli.framework.entity.UserInfo;
import com.raldalia.core.http.ApiService;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.JsonUtil;
import com.raldalia.core.util.storage.StreamReader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The activity is its own click listener, so onClick tells the registered views apart by id.
 */
public class SetPasswordActivity extends Activity implements View.OnClickListener {
	Button sendTimeButton;
	private YDLActionbar mActionBar;
	EditText inputValidation;
	String validationCode;
	private EditText passwordInput;
	private Button completeButton;
	private Button completeNotButton;
	private EditText couponInput;
	private String couponText;
	String huanXinName;
	String huanXinPassWord;
	String extraText;
	private int flag;
	private RelativeLayout inviteLayout;
	private LinearLayout hintCouponLayout;
	private LinearLayout setLoginLayout;
	private int retryCount = 0;
	private LinearLayout deleteLayout;
	private SMSBroadcastReceiver smsReceiver;
	private String phoneNumber;
	/**
	 * Built on the main looper, so the COUNTCODE and RESETCODE messages that CountdownThread posts
	 * from its own thread are handled on the UI thread by MessageHandler.
	 */
	private Handler handler = new MessageHandler(this, Looper.getMainLooper());
	/**
	 * COUNTCODE carries a remaining-seconds label. RESETCODE carries the final label that is
	 * posted once the count reaches zero.
	 */
	private static final int COUNTCODE = 1;
	private static final int RESETCODE = 2;
	private InviteDao inviteDao;
	private UserDao contactDao;

	/**
	 * Posts one message per second for 61 passes. i runs from 60 to 1 with COUNTCODE labels
	 * ("60秒后重发", then "59秒后重发", and so on), and i = 0 sends RESETCODE with "发送验证码". An interrupt
	 * stops the loop, so the reset message is not sent.
	 */
	class CountdownThread extends Thread {

		@Override
		public void run() {
			for (int i = 60; i >= 0; i--) {
				try {
					Message message = handler.obtainMessage();
					if (i != 0) {
						String msgStr = "" + i + "秒后重发";
						message.what = COUNTCODE;
						message.obj = msgStr;
					} else {
						message.what = RESETCODE;
						message.obj = "发送验证码";
					}
					// The sleep comes before the send, so the "60" label appears about one second
					// after start and the reset label about 61 seconds after.
					Thread.sleep(1000);
					handler.sendMessage(message);
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews looks up views by id, and initViews must run
		// before bindListeners, which dereferences those view fields.
		setContentView(R.layout.activity_setpassword);
		YDLApplication.getInstance().addActivity(this);
		initViews();
		// Both DAOs are created here, before the contact listener is installed (that only happens
		// after a successful login), so contact callbacks find them set.
		contactDao = new UserDao(this);
		inviteDao = new InviteDao();
		ActivityTracker.track(this);
		bindListeners();
	}

	private void bindListeners() {
		deleteLayout.setOnClickListener(this);
		hintCouponLayout.setOnClickListener(this);
		completeButton.setOnClickListener(this);
		sendTimeButton.setOnClickListener(this);
		setLoginLayout.setOnTouchListener(new TouchListener(this));
	}

	private void initViews() {
		mActionBar = (YDLActionbar) findViewById(R.id.action_bar);
		mActionBar.setTitle("快速登录");
		mActionBar.showBackButton(new ActionBarListener(this));
		inputValidation = (EditText) findViewById(R.id.et_input_validation);
		passwordInput = (EditText) findViewById(R.id.et_input_setPassword);
		completeButton = (Button) findViewById(R.id.btn_complete);
		completeNotButton = (Button) findViewById(R.id.btn_complete_not);
		sendTimeButton = (Button) findViewById(R.id.btn_send_time);
		couponInput = (EditText) findViewById(R.id.et_input_coupon);
		hintCouponLayout = (LinearLayout) findViewById(R.id.ll_hint_click_coupon);
		setLoginLayout = (LinearLayout) findViewById(R.id.ll_set_login);
		inviteLayout = (RelativeLayout) findViewById(R.id.rl_login_invite);
		deleteLayout = (LinearLayout) findViewById(R.id.ll_login_delete);
		// The extra is read as an int and defaults to 0 when absent. saveUserInfo branches on
		// getIntent().getFlags(), not on this value.
		flag = getIntent().getIntExtra("flag", 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send_time:
			// The phone number is read from the field named passwordInput, and the same field is
			// read again in the btn_complete case.
			phoneNumber = passwordInput.getText().toString();// 获取手机号码
			// getText().toString() does not return null, so in practice the empty-string test
			// decides this check.
			if (phoneNumber != null && phoneNumber.equals("")) {
				Toast.makeText(SetPasswordActivity.this, "请输入手机号",
						Toast.LENGTH_LONG).show();
				return;
			}
			// Example: "1381234567" (10 characters) fails here. "23812345678" passes the length
			// test and then fails the leading-"1" test below.
			if (phoneNumber.length() != 11) {
				Toast.makeText(SetPasswordActivity.this, "请输入11位正确的手机号码",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (!phoneNumber.substring(0, 1).equals("1")) {
				Toast.makeText(SetPasswordActivity.this, "手机格式不对，重新输入",
						Toast.LENGTH_SHORT).show();
				return;
			}
			sendTimeButton.setBackgroundColor(R.drawable.send_gray);
			sendTimeButton.setBackgroundResource(R.drawable.send_gray);
			// The countdown thread starts even when there is no network, because the network check
			// sits inside startCountdown, which only skips the SMS request.
			new CountdownThread().start();
			startCountdown();
			break;
		// Clearing the coupon empties both the field and couponText, then hides the input row and
		// shows the hint again.
		case R.id.ll_login_delete:
			couponText = "";
			couponInput.setText(couponText);
			inviteLayout.setVisibility(View.GONE);
			hintCouponLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.ll_hint_click_coupon:
			hintCouponLayout.setVisibility(View.GONE);
			inviteLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_complete:
			// The phone rules are checked again before the code, so a bad number gives the phone
			// message even when the code is also missing.
			validationCode = inputValidation.getText().toString();
			phoneNumber = passwordInput.getText().toString();// 获取手机号码
			if (phoneNumber != null && phoneNumber.equals("")) {
				Toast.makeText(SetPasswordActivity.this, "请输入手机号",
						Toast.LENGTH_LONG).show();
				return;
			}
			if (phoneNumber.length() != 11) {
				Toast.makeText(SetPasswordActivity.this, "请输入11位正确的手机号码",
						Toast.LENGTH_SHORT).show();
				return;
			}
			if (!phoneNumber.substring(0, 1).equals("1")) {
				Toast.makeText(SetPasswordActivity.this, "手机格式不对，重新输入",
						Toast.LENGTH_SHORT).show();
				return;
			}

			if (validationCode == null || "".equals(validationCode)) {
				Toast.makeText(SetPasswordActivity.this, "请输入验证码",
						Toast.LENGTH_LONG).show();
				return;
			}
			// The coupon text is read only after every check has passed; it may be empty.
			couponText = couponInput.getText().toString();

			if (NetworkUtils.isNetworkAvailable()) {
				// The coupon text is passed as the LoginTask's "phone" argument. requestLogin
				// sends it as the second argument of enrich(), while the JSON body always carries
				// an empty password.
				new LoginTask(couponText).execute();
				// While the request runs, the complete button is swapped for completeNotButton.
				// handleLoginResult swaps them back whatever the outcome.
				completeButton.setVisibility(View.GONE);
				completeNotButton.setVisibility(View.VISIBLE);
			} else {
				Toast.makeText(this, getString(R.string.network_disconnect),
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * SmsCodeTask reads the phoneNumber field, not its argument, so this must only be called after
	 * onClick has stored a validated number.
	 */
	private void startCountdown() {
		if (NetworkUtils.isNetworkAvailable()) {
			new SmsCodeTask().execute(phoneNumber);
		} else {
			Toast.makeText(this, getString(R.string.network_disconnect),
					Toast.LENGTH_SHORT).show();
		}
	}

	private class SmsCodeTask extends AsyncTask<String, Void, ApiResponse> {
		@Override
		protected void onPostExecute(ApiResponse result) {
			showSmsResult(result);
		}

		/**
		 * The varargs are ignored. The number is read from the outer field on the background
		 * thread, and the purpose string is "register".
		 */
		protected ApiResponse requestSmsCode(String... arg0) {
			TokenFactory smsService = (TokenFactory) ServiceFactory.getInstance()
					.getService(TokenFactory.class);
			return smsService.createToken(phoneNumber, "register", null);
		}

		@Override
		protected ApiResponse doInBackground(String... params) {
			return requestSmsCode(params);
		}

		/**
		 * Called from onPostExecute, so it runs on the UI thread. The superclass onPostExecute
		 * does nothing.
		 */
		protected void showSmsResult(ApiResponse smsResult) {
			super.onPostExecute(smsResult);
			// ApiResponse.parse keeps the reply's status under message.
			String status = smsResult == null ? "filed" : smsResult.getMessage();
			// The status is compared to the literal "filed", which the server sends for a failed
			// request; a null result is treated the same. Any status other than "filed" and "ok"
			// shows no message.
			if ("filed".equals(status)) {
				Toast.makeText(SetPasswordActivity.this, "系统繁忙，请稍后再试",
						Toast.LENGTH_SHORT).show();
			} else if ("ok".equals(status)) {
				Toast.makeText(SetPasswordActivity.this, "成功获取验证码",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Creates a new receiver on every call. The max priority puts it ahead of lower-priority
	 * receivers of the ordered SMS broadcast, and the callback is attached after registration.
	 */
	private void registerSmsReceiver() {
		smsReceiver = new SMSBroadcastReceiver();
		final IntentFilter filter = new IntentFilter(
				"android.provider.Telephony.SMS_RECEIVED");
		// 这里设为最高优先级
		filter.setPriority(Integer.MAX_VALUE);
		registerReceiver(smsReceiver, filter);
		smsReceiver.setListener(new SmsReceiverCallback(this));
	}

	private class LoginTask extends AsyncTask<Void, Void, JSONObject> {
		private String phone;

		@Override
		protected void onPostExecute(JSONObject response) {
			handleLoginResult(response);
		}

		public LoginTask(String phone) {
			super();
			this.phone = phone;
		}

		/**
		 * The varargs are ignored. validationCode and phoneNumber are read from the activity
		 * fields when the task runs, and the password is always empty.
		 */
		protected JSONObject requestLogin(String... arg0) {
			JsonEnricher loginService = (JsonEnricher) ServiceFactory
					.getInstance().getService(JsonEnricher.class);
			LoginRequest loginRequest = new LoginRequest();
			loginRequest.setCaptcha(validationCode);
			loginRequest.setPhone(phoneNumber);
			loginRequest.setPassword("");
			return loginService.enrich(
					LoginRequest.toLoginJson(loginRequest.getCaptcha(),
							loginRequest.getPhone(), loginRequest.getPassword()),
					phone);
		}

		@Override
		protected JSONObject doInBackground(Void... params) {
			return requestLogin();
		}

		/**
		 * Runs on the UI thread. A null result means no JSON came back, so the network message is
		 * shown. "ok" continues the login chain, "failed" shows the server's message, and any
		 * other status shows nothing beyond restoring the buttons.
		 */
		protected void handleLoginResult(JSONObject result) {
			super.onPostExecute(result);
			completeButton.setVisibility(View.VISIBLE);
			completeNotButton.setVisibility(View.GONE);
			if (result == null) {
				Toast.makeText(SetPasswordActivity.this,
						getString(R.string.network_disconnect),
						Toast.LENGTH_SHORT).show();
				return;
			}

			String status = JsonUtil.getString(result, "status", null);
			
			// A missing "status" comes back as null and matches neither branch, because the
			// comparison is called on the literal.
			if ("ok".equals(status)) {
				String authToken = JsonUtil.getString(result, "authToken",
						null);
				ApiService authService = (ApiService) ServiceFactory
						.getInstance().getService(ApiService.class);
				// The token is stored before completeLogin starts the session request, so it is
				// already in place when that request and LoginInfoTask run.
				authService.setAuthToken(authToken);
				// 登录成功后，注册别名
				JPushInterface.setAlias(SetPasswordActivity.this,
						phoneNumber, null);
				Toast.makeText(SetPasswordActivity.this, "登录成功",
						Toast.LENGTH_LONG).show();
				String userId = JsonUtil.getString(result, "id",
						null);
				// Stores the user id, then starts UserInfoTask. The 99 only becomes that task's
				// requestFlag.
				completeLogin(userId, 99);
				CartFragment.needsLoad = true;
				// LoginInfoTask starts after UserInfoTask. With AsyncTask's default serial
				// executor, the background parts run in that order.
				new LoginInfoTask().execute();
			} else if ("failed".equals(status)) {
				String message = JsonUtil.getString(result, "message",
						null);
				Toast.makeText(SetPasswordActivity.this, message,
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * GlobalParams receives the id and phone before UserInfoTask starts, so they are set by the
	 * time the task runs.
	 */
	private void completeLogin(String userId, int requestFlag) {
		GlobalParams.setUserId(userId);
		GlobalParams.setPhoneNumber(phoneNumber);
		new UserInfoTask(requestFlag).execute();
	}

	private class UserInfoTask extends AsyncTask<Void, Void, UserInfo> {
		int requestFlag;

		public UserInfoTask(int requestFlag) {
			super();
			this.requestFlag = requestFlag;
		}

		@Override
		protected void onPostExecute(UserInfo result) {
			saveUserInfo(result);
		}

		protected UserInfo fetchUserInfo(String... arg0) {
			SessionHolder userInfoService = (SessionHolder) ServiceFactory
					.getInstance().getService(SessionHolder.class);
			return userInfoService.getSession();
		}

		@Override
		protected UserInfo doInBackground(Void... params) {
			return fetchUserInfo();
		}

		/**
		 * Only the nickname is copied into a new shared UserInfo, which is saved. The address is
		 * then normalized, written to four files, and the intent's flags pick the next step.
		 */
		protected void saveUserInfo(UserInfo user) {
			super.onPostExecute(user);
			// A fresh UserInfo replaces the shared one.
			GlobalParams.userInfo = new UserInfo();
			GlobalParams.userInfo.setNickname(user.getNickname());
			GlobalParams.userInfo.save();
			ShippingAddress addressKeys = user.getAddress();
			// A missing address object is replaced by an empty ShippingAddress, so later getters
			// run on a real object.
			if (addressKeys == null) {
				addressKeys = new ShippingAddress();
			}
			GlobalParams.defaultAddress = addressKeys;
			// With no address, or an address with a null address line, all four fields become the
			// literal text "null". That text is written to the files and tested below. Example: a
			// user with no saved address leaves "null" in all four files.
			if (user.getAddress() == null
					|| addressKeys.getAddress() == null) {
				GlobalParams.defaultAddress.setConsignee("null");
				GlobalParams.defaultAddress.setPhone("null");
				GlobalParams.defaultAddress.setAddress("null");
				GlobalParams.defaultAddress.setCommunity("null");
			}
			StreamReader.write(ShippingAddress.nameFilePath, GlobalParams.defaultAddress.getConsignee());
			StreamReader.write(ShippingAddress.phoneFilePath, GlobalParams.defaultAddress.getPhone());
			StreamReader.write(ShippingAddress.addressFilePath, GlobalParams.defaultAddress.getAddress());
			StreamReader.write(ShippingAddress.communityFilePath, GlobalParams.defaultAddress.getCommunity());
			// getFlags() reads the Intent's flag bits. A value of 1 marks the consult history for
			// reload and finishes without setting a result. A value of 16 opens an address screen.
			// Any other value syncs coupons, which then finishes with RESULT_OK.
			if (SetPasswordActivity.this.getIntent().getFlags() == 1) {
				ConsultHistoryFragment.reloadPending = true;
				finish();
				return;
			} else if (SetPasswordActivity.this.getIntent().getFlags() == 16) {
				Intent intent;

				// Both consignee and community being "null" means there is no usable address.
				// SubmitAddressActivity then gets blank extras, isDefault false and id -1;
				// otherwise the list of existing addresses is shown.
				if (addressKeys.getConsignee().equals("null")
						&& addressKeys.getCommunity().equals("null")) {
					intent = new Intent(SetPasswordActivity.this,
							SubmitAddressActivity.class);
					intent.putExtra("name", "");
					intent.putExtra("phone", "");
					intent.putExtra("address", "");
					intent.putExtra("isDefault", false);
					intent.putExtra("community", "");
					intent.putExtra("id", -1);
					intent.putExtra("regionName", "");
				} else {
					intent = new Intent(SetPasswordActivity.this,
							ShoppingAddressActivity.class);
				}
				// The started screen gets flags 16 as well. Request code 47 is the one
				// onActivityResult waits for.
				intent.setFlags(16);
				startActivityForResult(intent, 47);
				return;
			} else {
				CouponSyncTask couponSyncTask = new CouponSyncTask();
				couponSyncTask.execute();
			}
		}
	}

	/**
	 * After login, stores how many coupons the server returned and their ids in the "couponNumber"
	 * preferences, then returns RESULT_OK and closes the screen.
	 */
	private class CouponSyncTask extends
			AsyncTask<String, Void, ArrayList<CouponItem>> {

		@Override
		protected void onPostExecute(ArrayList<CouponItem> result) {

			saveCoupons(result);

		}

		protected void saveCoupons(ArrayList<CouponItem> list) {
			super.onPostExecute(list);
			SharedPreferences.Editor editor = getSharedPreferences("couponNumber", Context.MODE_PRIVATE).edit();
			// Example: coupons with ids 3 and 7 give number 2 and listCouponId "3,7", and set
			// MainTabActivity.hasNewCoupons. A null or empty list writes number 0 and leaves
			// listCouponId as it was.
			if (list != null && list.size() > 0) {
				int size = list.size();
				ArrayList<Integer> listStr = new ArrayList<Integer>();
				MainTabActivity.hasNewCoupons = true;
				editor.putInt("number", size).commit();
				for (int i = 0; i < list.size(); i++) {
					listStr.add(list.get(i).getId());
				}
				editor.putString("listCouponId",
						TextUtils.join(",", listStr)).commit();
			} else {
				editor.putInt("number", 0).commit();
			}
			// The original intent is returned as the result data, and the screen finishes whether
			// or not any coupons were found.
			setResult(RESULT_OK, getIntent());
			finish();
		}

		@Override
		protected ArrayList<CouponItem> doInBackground(String... params) {
			return fetchCoupons(params);
		}

		/**
		 * The varargs are ignored. The list returned by getShops is used as the coupon list.
		 */
		protected ArrayList<CouponItem> fetchCoupons(String... arg0) {
			ShopRepository couponService = (ShopRepository) ServiceFactory
					.getInstance().getService(ShopRepository.class);
			return couponService.getShops();
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// The receiver is registered here and unregistered in onPause, so it only listens while
		// the screen is in the foreground. Each resume builds a fresh receiver.
		registerSmsReceiver();
		MobclickAgent.onResume(SetPasswordActivity.this);
		MobclickAgent.onPageStart("SetPasswordActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterReceiver(smsReceiver);
		MobclickAgent.onPause(SetPasswordActivity.this);
		MobclickAgent.onPageEnd("SetPasswordActivity");
	}

	/*Activity开启Activity后返回执行此方法*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 47 (the address screen) is handled. The result passes upward only on
		// RESULT_OK with data; otherwise this screen stays open.
		if (requestCode == 47) {
			if (resultCode == RESULT_OK && data != null) {
				setResult(RESULT_OK, getIntent());
				finish();
			}
		}
	}

	/**
	 * Collects the conversations that have at least one message, pairs each with its last message
	 * time, sorts the pairs with ConversationComparator, and returns the conversations in that
	 * order.
	 */
	private List<EMConversation> getRecentConversations() {
		/* 获取会话列表 */
		Hashtable<String, EMConversation> conversations = EMChatManager
				.getInstance().getAllConversations();
		List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // Iteration is synchronized on the Hashtable the SDK returned, so the values are read as
        // one consistent snapshot.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                /* 排除没有消息的会话 */
                if (conversation.getAllMessages().size() != 0) {
                	sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(), conversation));
                }
            }
        }
        // If sorting throws, the exception is printed and the list keeps its collection order.
        try {
            sortConversations(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }

		List<EMConversation> list = new ArrayList<EMConversation>();
		for (Pair<Long, EMConversation> sortItem : sortList) {
			list.add(sortItem.second);
		}
		return list;
	}

	/**
	 * 根据最后一条消息的时间排序
	 */
	private void sortConversations(List<Pair<Long, EMConversation>> sortList) {
        Collections.sort(sortList, new ConversationComparator(this));
    }

	@SuppressLint("DefaultLocale")
	User createUserWithInitial(String username) {
		User user = new User();
		user.setUsername(username);
		String headerName = null;
		// The nick is preferred when set. Since the User was just created with only a username,
		// the username is normally used.
		if (!TextUtils.isEmpty(user.getNick())) {
			headerName = user.getNick();
		} else {
			headerName = user.getUsername();
		}
		if (username.equals("item_new_friends")) {
			user.setHeader("");
		} else if (Character.isDigit(headerName.charAt(0))) {
			user.setHeader("#");
		} else {
			user.setHeader(HanziToPinyin.getInstance().get(headerName.substring(0, 1)).get(0).target
					.substring(0, 1).toUpperCase());
			char header = user.getHeader().toLowerCase().charAt(0);
			if (header < 'a' || header > 'z') {
				user.setHeader("#");
			}
		}
		return user;
	}

	/* 获取环信账号和密码 */
	private class LoginInfoTask extends AsyncTask<String, Void, JSONObject> {

		/**
		 * Runs on the UI thread after the credentials request.
		 */
		@Override
		protected void onPostExecute(JSONObject response) {
			handleLoginInfo(response);
		}

		protected JSONObject fetchLoginInfo(String... arg0) {
			ConfigSource profileService = (ConfigSource) ServiceFactory
					.getInstance().getService(ConfigSource.class);
			return profileService.getConfig();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			return fetchLoginInfo(params);
		}

		/**
		 * A null reply shows a weak-network message. On "ok", the chat login happens only when
		 * both credentials are non-empty and ChatManager is not logged in, but the contact and
		 * connection listeners are installed on every "ok", with or without credentials.
		 */
		protected void handleLoginInfo(JSONObject loginInfo) {
			super.onPostExecute(loginInfo);
			if (loginInfo == null) {
				Toast.makeText(SetPasswordActivity.this, "网络较差，请稍后再试",
						Toast.LENGTH_SHORT).show();
			} else {
				String status = JsonUtil.getString(loginInfo, "status", null);
				// A missing status is not "ok" here, as in handleLoginResult.
				if ("ok".equals(status)) {
					huanXinName = JsonUtil.getString(loginInfo,
							"huanxinUsername", null);
					huanXinPassWord = JsonUtil.getString(loginInfo,
							"huanxinPassword", null);
					if (huanXinName != null && huanXinPassWord != null
							&& !huanXinName.equals("")
							&& !huanXinPassWord.equals("")) {
						SharedPreferences.Editor editor = getSharedPreferences("huanXinInfo",
								Context.MODE_PRIVATE).edit();
						editor.putString("huanXinName", huanXinName);
						editor.putString("huanXinPassWord", huanXinPassWord);
						if (!ChatManager.getInstance().isLoggedIn()) {
							// loginEasemob reads huanXinName and huanXinPassWord from the fields
							// that were just assigned, so they must be set first.
							loginEasemob();
						}
					}
					// 设置联系人的监听器
					EMContactManager.getInstance().setContactListener(
							new EaseContactListener());
					// 注册一个连接监听器
					EMConnectionListener connectionListener = new EaseConnectionListener();
					EMChatManager.getInstance().addConnectionListener(
							connectionListener);
					List<EMConversation> conversations = new ArrayList<EMConversation>();
					List<EMConversation> allConversations = getRecentConversations();
					conversations.addAll(allConversations);
				}
			}
		}
	}

	/* 登录到环信服务器 */
	private void loginEasemob() {

		// Login runs asynchronously in the SDK, and its outcome goes to EaseLoginCallback, which
		// gets this activity.
		EMChatManager.getInstance().login(huanXinName, huanXinPassWord,
				new EaseLoginCallback(this));
	}

	/* 添加特殊联系人并保存到本地 */
	final void initializeContacts() {
		// Adds the three fixed entries (notifications, group chat, robot) that the contact list
		// shows. They are kept in the application and saved through UserDao.
		Map<String, User> userlist = new HashMap<String, User>();

		// 添加user"申请与通知"
		User newFriends = new User();
		newFriends.setUsername("item_new_friends");
		String strChat = getResources().getString(
				R.string.Application_and_notify);
		newFriends.setNick(strChat);

		// Each entry's map key equals its username, so contacts can be looked up by username.
		userlist.put("item_new_friends", newFriends);
		// 添加"群聊"
		User groupUser = new User();
		String strGroup = getResources().getString(R.string.group_chat);
		groupUser.setUsername("item_groups");
		groupUser.setNick(strGroup);
		groupUser.setHeader("");
		userlist.put("item_groups", groupUser);

		// 添加"Robot"
		User robotUser = new User();
		String strRobot = getResources().getString(R.string.robot_chat);
		robotUser.setUsername("item_robots");
		robotUser.setNick(strRobot);
		robotUser.setHeader("");
		userlist.put("item_robots", robotUser);

		// The same map goes to the application and its values to UserDao, so memory and the stored
		// copy hold the same three entries.
		YDLApplication.getInstance().setContacts(userlist);
		// save the contact list to cache
		List<User> list = new ArrayList<User>();
		list.addAll(userlist.values());
		new UserDao(SetPasswordActivity.this).saveContacts(list);
	}

	/**
	 * 连接监听listener
	 * 
	 */
	public class EaseConnectionListener implements EMConnectionListener {
		@Override
		public void onConnected() {
			boolean run = EaseManager.getInstance().isConnected();
			boolean hasLogin = EaseManager.getInstance().hasLoginListener();
			if (run && hasLogin) {
				EaseReloginThread rt = new EaseReloginThread(this);
				rt.start();
			} else {
				if (!hasLogin) {
					addLoginListener();
				}
				if (!EaseManager.getInstance().hasLogoutListener()) {
					addLogoutListener();
				}
			}
		}

		@Override
		public void onDisconnected(int error) {
		}
	}

	/**
	 * Static, so it can be called from the inner listener without an activity reference. Each call
	 * replaces the login listener with a new one.
	 */
	static void addLoginListener() {
		EaseManager.getInstance().setLoginListener(new EaseLoginListener());
	}

	static void addLogoutListener() {
		EaseManager.getInstance().setLogoutListener(new EaseLogoutListener());
	}

	/**
	 * 联系人变化listener
	 * 
	 */
	public class EaseContactListener implements EMContactListener {

		@Override
		public void onContactAdded(List<String> usernameList) {
            // 保存增加的联系人
            Map<String, User> localUsers = YDLApplication.getInstance().getContacts();
            Map<String, User> toAddUsers = new HashMap<String, User>();
            for (String username : usernameList) {
				User user = createUserWithInitial(username);
                if (!localUsers.containsKey(username)) {
                    // The contactDao and inviteDao fields are assigned in onCreate, before any
                    // contact event can arrive.
                    contactDao.saveContact(user);
                }
                toAddUsers.put(username, user);
            }
            localUsers.putAll(toAddUsers);
		}

		@Override
		public void onContactDeleted(List<String> usernameList) {
			// 被删除
            Map<String, User> localUsers = YDLApplication.getInstance().getContacts();
            for (String username : usernameList) {
                localUsers.remove(username);
                contactDao.deleteContact(username);
                inviteDao.deleteInvite(username);
            }
			runOnUiThread(new ContactRemovedRunnable(this, usernameList));
		}

		@Override
		public void onContactInvited(String username, String reason) {
			List<InviteMessage> msgs = inviteDao.getInvites();
            for (InviteMessage m : msgs) {
                if (m.getReason() == null && m.getFrom().equals(username)) {
                    inviteDao.deleteInvite(username);
                }
            }

			InviteMessage msg = new InviteMessage();
			msg.setFrom(username);
			msg.setTime(System.currentTimeMillis());
			msg.setReason(reason);
			msg.setStatus(InviteMessage.Status.BEINVITEED);
		}

		@Override
		public void onContactAgreed(String username) {
			List<InviteMessage> msgs = inviteDao.getInvites();
            for (InviteMessage m : msgs) {
                if (m.getFrom().equals(username)) {
                    return;
                }
            }

			// 自己发送的好友请求 申请与通知 被通过
			InviteMessage msg = new InviteMessage();
			msg.setFrom(username);
			msg.setTime(System.currentTimeMillis());
			msg.setStatus(InviteMessage.Status.BEAGREED);
		}

		@Override
		public void onContactRefused(String username) {
			// 自己发送的好友请求 申请与通知 被拒绝
			Log.d(username, username + "拒绝了你的好友请求");
		}

	}
}
