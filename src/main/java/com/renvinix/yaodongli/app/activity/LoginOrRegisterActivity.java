/*
 * Runs the phone-number login and registration screen, where a one-time code stands in for a
 * password. Tapping send validates the number, starts CodeCountdownThread, and requests a code
 * that alternates between normal and voice. Tapping complete submits a LoginRequest with the
 * invite code. Replies come back through onJsonResult: type 1 stores the auth token and starts the
 * follow-up loads, and type 2 saves chat credentials and logs in to chat. onQuestionProgress, or a
 * profile screen started with request code 890 that returns OK, ends the flow with RESULT_OK.
 */
package com.renvinix.yaodongli.app.activity;

import com.baidu.mobstat.StatService;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.renvinix.yaodongli.app.async.load.ConfigLoadTask;
import com.renvinix.yaodongli.app.async.load.ItemLoadTask;
import com.renvinix.yaodongli.app.async.load.ProfileSubmitTask;
import com.renvinix.yaodongli.app.async.load.ResultShowTask;
import com.renvinix.yaodongli.app.async.load.SummaryLoadTask;
import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.app.callback.question.ConfigResultListener;
import com.renvinix.yaodongli.app.callback.question.ItemResultListener;
import com.renvinix.yaodongli.app.customReceiver.SMSBroadcastReceiver;
import com.renvinix.yaodongli.app.customView.ui.YDLActionbar;
import com.renvinix.yaodongli.app.easemob.chatuidemo.ChatManager;
import com.renvinix.yaodongli.app.fragment.mainTabFragment.CartFragment;
import com.renvinix.yaodongli.app.global.AppFlags;
import com.renvinix.yaodongli.app.global.GlobalParams;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.util.ActivityTracker;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.entity.LoginRequest;
import com.renvinix.yaodongli.framework.entity.QuestionProgress;
import com.renvinix.yaodongli.framework.entity.ShippingAddress;
import com.renvinix.yaodongli.framework.entity.UserInfo;
import com.renvinix.yaogeili.R;
import com.raldalia.core.http.ApiService;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.JsonUtil;
import com.raldalia.core.util.storage.StreamReader;

import org.json.JSONObject;

/**
 * 登陆/注册
 */
public class LoginOrRegisterActivity extends Activity implements View.OnClickListener, ItemResultListener, ConfigResultListener, JsonResultCallback {

    /**
     * Created anew in each onResume and unregistered in onPause, so it is registered only while
     * this screen is in the foreground.
     */
    private SMSBroadcastReceiver smsReceiver;

    /**
     * 验证码输入框
     */
    EditText validationInput;
    /**
     * completeNotButton takes the place of completeButton while a submit is in flight, so it can't
     * be sent twice; onJsonResult type 1 swaps them back.
     */
    private Button completeButton,
            completeNotButton;
    private EditText passwordInput,
            couponInput;
    private LinearLayout couponHintLayout,
            setLoginLayout,
            deleteLayout;
    LinearLayout errorHintLayout;
    ImageView warnImage;
    private RelativeLayout inviteLayout;
    private TextView dealText;
    /**
     * 获取验证码按钮
     */
    Button sendCodeButton;

    /**
     * Counts code requests; sendCode sends a normal code for even values and a voice code for odd
     * ones, so requests alternate, starting with a normal one.
     */
    private int sendCount;
    /**
     * Holds the "state" intent extra, compared against the login and register titles to pick
     * button labels and the success toast.
     */
    private String mode;
    String validationCode;
    private String phoneNumber,huanxinUsername,huanxinPassword;

    /**
     * Bound to the main looper so CodeCountdownThread can post countdown text from its background
     * thread.
     */
    private Handler uiHandler = new LoginCountdownHandler(this, Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setpassword);
        // Added to the application here and removed in onDestroy, so the app's activity list
        // follows this screen's lifetime.
        YDLApplication.getInstance().addActivity(this);
        initViews();
        ActivityTracker.track(this);
        // Must run after initViews, because it attaches listeners to the views that method looks
        // up.
        bindListeners();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity itself hides the phone-number error marker and hint;
        // returning true consumes the event.
        warnImage.setVisibility(View.GONE);
        errorHintLayout.setVisibility(View.GONE);
        return true;
    }

    /**
     * 绑定事件
     */
    private void bindListeners() {
        deleteLayout.setOnClickListener(this);
        couponHintLayout.setOnClickListener(this);
        completeButton.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);
        dealText.setOnClickListener(new AgreementClickListener(this));
        setLoginLayout.setOnTouchListener(new HideKeyboardTouchListener(this));
        errorHintLayout.setOnClickListener(new HidePanelsClickListener(this));
        warnImage.setOnClickListener(new HidePopupsClickListener(this));
        // passwordInput shares the onClick switch, where its case only clears the error hint.
        passwordInput.setOnClickListener(this);

    }

    /**
     * 初始化控件
     */
    private void initViews() {
        YDLActionbar actionbar = (YDLActionbar) findViewById(R.id.action_bar);
        actionbar.hideAction();
        actionbar.centerTitle();
        validationInput = (EditText) findViewById(R.id.et_input_validation);
        passwordInput = (EditText) findViewById(R.id.et_input_setPassword);
        completeButton = (Button) findViewById(R.id.btn_complete);
        completeNotButton = (Button) findViewById(R.id.btn_complete_not);
        sendCodeButton = (Button) findViewById(R.id.btn_send_time);
        couponInput = (EditText) findViewById(R.id.et_input_coupon);
        warnImage = (ImageView) findViewById(R.id.iv_warn);
        couponHintLayout = (LinearLayout) findViewById(R.id.ll_hint_click_coupon);
        setLoginLayout = (LinearLayout) findViewById(R.id.ll_set_login);
        inviteLayout = (RelativeLayout) findViewById(R.id.rl_login_invite);
        deleteLayout = (LinearLayout) findViewById(R.id.ll_login_delete);
        errorHintLayout = (LinearLayout) findViewById(R.id.ll_error_hint);
        dealText = (TextView) findViewById(R.id.tv_deal);
        mode = getIntent().getStringExtra("state");
        actionbar.setTitle(mode);
        // A missing extra, or any value other than the two titles, leaves the layout's default
        // labels and coupon hint visibility.
        if(mode!=null&&mode.equals("登录")) {
            couponHintLayout.setVisibility(View.GONE);
            completeButton.setText(R.string.identify_and_login);
            completeNotButton.setText(R.string.identify_and_login);
        }else if(mode!=null && mode.equals("注册")){
            couponHintLayout.setVisibility(View.VISIBLE);
            completeButton.setText(R.string.identify_and_register);
            completeNotButton.setText(R.string.identify_and_register);
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_input_validation:
            case R.id.et_input_setPassword:
                warnImage.setVisibility(View.GONE);
                errorHintLayout.setVisibility(View.GONE);
                break;
            case R.id.btn_send_time:
                phoneNumber = passwordInput.getText().toString();
                // A number passes only with exactly 11 characters and a leading '1'; e.g.
                // "13800138000" passes, while "23800138000" or "1380013800" shows the error hint.
                if (phoneNumber.equals("")||phoneNumber.length() != 11 || !phoneNumber.substring(0, 1).equals("1")) {
                    warnImage.setVisibility(View.VISIBLE);
                    errorHintLayout.setVisibility(View.VISIBLE);

                } else {
                    warnImage.setVisibility(View.GONE);
                    errorHintLayout.setVisibility(View.GONE);
                    // The grey background marks the 30-second wait shown by the countdown thread
                    // started next.
                    sendCodeButton.setBackgroundResource(R.drawable.send_gray);
                    new CodeCountdownThread().start();

                    sendCode();

                    // Incremented after sendCode, so the first request (count 0) is a normal code,
                    // the second (count 1) a voice code, and so on.
                    sendCount++;
                }
                break;
            case R.id.ll_login_delete:
                warnImage.setVisibility(View.GONE);
                errorHintLayout.setVisibility(View.GONE);
                // Clearing the invite panel also empties the coupon text, so no invite code goes
                // with the next submit.
                couponInput.setText("");
                inviteLayout.setVisibility(View.GONE);
                couponHintLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_hint_click_coupon:
                warnImage.setVisibility(View.GONE);
                errorHintLayout.setVisibility(View.GONE);
                couponHintLayout.setVisibility(View.GONE);
                inviteLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_complete:
                validationCode = validationInput.getText().toString();
                // Phone and code are read again at submit time instead of relying on the values
                // stored when the code was sent.
                phoneNumber = passwordInput.getText().toString();
                if (phoneNumber.equals("")||phoneNumber.length() != 11 || !phoneNumber.substring(0, 1).equals("1")) {
                    warnImage.setVisibility(View.VISIBLE);
                    errorHintLayout.setVisibility(View.VISIBLE);
                } else if (validationCode == null || "".equals(validationCode)) {
                    Toast.makeText(LoginOrRegisterActivity.this, R.string.input_identify_code, Toast.LENGTH_LONG).show();
                } else {
                    warnImage.setVisibility(View.GONE);
                    errorHintLayout.setVisibility(View.GONE);
                    // An empty coupon field still goes through, as an empty invite code.
                    String invitecode = couponInput.getText().toString();
                    // When offline, completeButton stays visible and only a toast is shown.
                    if (NetworkUtils.isConnected()) {
                        LoginRequest loginRequest = buildUserEntity();
                        new ProfileSubmitTask(loginRequest, invitecode, LoginOrRegisterActivity.this).execute();
                        //隐藏完成按钮，显示替代按钮
                        completeButton.setVisibility(View.GONE);
                        completeNotButton.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(LoginOrRegisterActivity.this, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * 获取验证码
     */
    private void sendCode() {
        if (NetworkUtils.isConnected()) {
            // Worked case: after one send sendCount is 1, so the second tap asks for a "voice"
            // code, and the third (count 2) passes null again. "register" is passed in both login
            // and register modes.
            if (sendCount % 2 != 0) {
                new ResultShowTask(phoneNumber, "register", LoginOrRegisterActivity.this, "voice").execute();
            } else {
                new ResultShowTask(phoneNumber, "register", LoginOrRegisterActivity.this, null).execute();
            }
        } else {
            Toast.makeText(LoginOrRegisterActivity.this, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 获取短信验证码广播
     */
    private void registerSmsReceiver() {
        smsReceiver = new SMSBroadcastReceiver();
        IntentFilter localIntentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
        // Highest priority, so this receiver is offered incoming SMS broadcasts ahead of
        // lower-priority ones.
        localIntentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(smsReceiver, localIntentFilter);
        smsReceiver.setListener(new SmsCodeReceiverListener(this));
    }

    /* 请求返回值 */
    @Override
    public void onJsonResult(JSONObject result, int type) {
        // Type 1 is handled as the login or register reply. Both buttons are restored before the
        // result is checked, so the user can retry after a failure or a null result.
        if (type == 1) {
            completeButton.setVisibility(View.VISIBLE);
            completeNotButton.setVisibility(View.GONE);
            if (result == null) {
                Toast.makeText(LoginOrRegisterActivity.this, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
            } else {
                String status = JsonUtil.getString(result, "status", null);
                // A missing "status" gives null here and matches neither branch below, so the
                // response is ignored.
                if ("ok".equals(status)) {
                    // The token goes to the shared ApiService for later requests and is also kept
                    // in GlobalParams; the phone number becomes the push alias.
                    String authToken = JsonUtil.getString(result, "authToken", null);
                    ((ApiService) ServiceFactory.getInstance().getService(ApiService.class)).setAuthToken(authToken);
                    GlobalParams.setAccessToken(authToken);
                    cn.jpush.android.api.JPushInterface.setAlias(LoginOrRegisterActivity.this,phoneNumber, null);
                    if (mode.equals("登录")) {
                        Toast.makeText(LoginOrRegisterActivity.this, R.string.login_succeed, Toast.LENGTH_LONG).show();
                    } else if (mode.equals("注册")) {
                        Toast.makeText(LoginOrRegisterActivity.this, R.string.register_succeed, Toast.LENGTH_LONG).show();
                    }
                    // Order matters: onLoginSuccess saves the id and phone and starts the progress
                    // check, the cart is flagged to reload, and then the summary and config loads
                    // start with this activity as callback.
                    String userId = JsonUtil.getString(result, "id", null);
                    onLoginSuccess(userId, 99);
                    CartFragment.needsLoad = true;
                    new SummaryLoadTask(this).execute();
                    new ConfigLoadTask(this).execute();
                } else if ("failed".equals(status)) {
                    String message = JsonUtil.getString(result, "message", null);
                    Toast.makeText(LoginOrRegisterActivity.this, message, Toast.LENGTH_LONG).show();
                }
            }
        }else if (type == 2) {
            // Type 2 is handled as a chat-credentials reply and is used only when its status is
            // "ok".
            if(result == null) {
                Toast.makeText(LoginOrRegisterActivity.this, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
            } else {
                String status = JsonUtil.getString(result, "status", null);
                if("ok".equals(status)) {
                    huanxinUsername = JsonUtil.getString(result, "huanxinUsername", null);
                    huanxinPassword = JsonUtil.getString(result, "huanxinPassword", null);
                    // Credentials are kept only if both are non-null, non-empty and not the
                    // literal text "null"; e.g. a username "null" skips saving and chat login.
                    if ((huanxinUsername != null && huanxinPassword != null
                            && !huanxinUsername.equals("")&& !huanxinPassword.equals("")
                            && !huanxinUsername.equals("null")&& !huanxinPassword.equals("null"))) {
                        // Stored in the "huanXinInfo" preferences so they outlast this screen.
                        SharedPreferences.Editor editor = getSharedPreferences("huanXinInfo", MODE_PRIVATE).edit();
                        editor.putString("huanXinName", huanxinUsername);
                        editor.putString("huanXinPassWord", huanxinPassword);
                        editor.apply();
                        // Skips a second chat login when one is already active; the app username
                        // is set before the login starts.
                        if(!ChatManager.getInstance().isLoggedIn()) {
                            YDLApplication.getInstance().setUsername(huanxinUsername);
                            loginHuanxin(huanxinUsername, huanxinPassword);
                        }
                    }

                }
            }
        }
    }

    /**
     * 登录环信
     */
    private void loginHuanxin(String huanxinUsername,String huanxinPassword){
        // The credentials also go to LoginCallback, together with this activity.
        EMChatManager.getInstance().login(huanxinUsername, huanxinPassword, new LoginCallback(this,huanxinUsername,huanxinPassword));
    }

    /* 完成问卷检测回调 */
    @Override
    public void onQuestionProgress(QuestionProgress progress) {
        // A null progress does nothing and leaves this screen open.
        if (progress != null) {
            int state = progress.getIndex();
            // An index past the total means every step is done: e.g. index 3 of total 2 saves
            // isLogin=true (the flag MainActivity reads at launch) and returns RESULT_OK. Index 1
            // opens the gender screen and index 2 the physical screen; any other index up to the
            // total does nothing.
            if (state > progress.getTotal()) {
                getSharedPreferences("loginState", MODE_PRIVATE).edit().putBoolean("isLogin", true).apply();
                AppFlags.isLoggedIn = true;
                this.setResult(RESULT_OK, getIntent());
                this.finish();
            } else {
                switch (state) {
                    case 1:
                        /* 进入性别界面 */
                        Intent genderIntent = new Intent(LoginOrRegisterActivity.this, BaseInfoGenderActivity.class);
                        // Both screens share request code 890, and onActivityResult finishes this
                        // screen when either returns OK.
                        startActivityForResult(genderIntent, 890);
                        break;
                    case 2:
                        /* 进入身体状况界面 */
                        Intent physicalIntent = new Intent(LoginOrRegisterActivity.this, BaseInfoPhysicalActivity.class);
                        startActivityForResult(physicalIntent, 890);
                        break;
                }
            }
        }
    }

    /* 完善用户信息回调 */
    @Override
    public void onUserInfo(UserInfo userinfo) {
        // A new UserInfo replaces the global one, and each field is copied over before save().
        GlobalParams.userInfo = new UserInfo();
        GlobalParams.userInfo.setBirthday(userinfo.getBirthday());
        GlobalParams.userInfo.setGender(userinfo.getGender());
        GlobalParams.userInfo.setNickname(userinfo.getNickname());
        GlobalParams.userInfo.setImageUrl(userinfo.getImageUrl());
        GlobalParams.userInfo.setHeight(userinfo.getHeight());
        GlobalParams.userInfo.setWeight(userinfo.getWeight());
        GlobalParams.userInfo.setPhysicalCondition(userinfo.getPhysicalCondition());
        if (userinfo.getImagePath() != null) {
            GlobalParams.userInfo.setImagePath(userinfo.getImagePath());
        } else {
            GlobalParams.userInfo.setImagePath(GlobalParams.userInfo.getImagePath());
        }
        GlobalParams.userInfo.save();
        ShippingAddress defaultAddress = userinfo.getAddress();
        // The default address is published globally even when it is null.
        GlobalParams.defaultAddress = defaultAddress;
        // Each of the five fields goes to its own file. When the address or its consignee is
        // missing, every file gets the text "null" instead, so readers see the same marker in all
        // five.
        if (userinfo.getAddress() != null && defaultAddress.getConsignee() != null) {
            StreamReader.write(ShippingAddress.nameFilePath, defaultAddress.getConsignee());
            StreamReader.write(ShippingAddress.phoneFilePath, defaultAddress.getPhone());
            StreamReader.write(ShippingAddress.addressFilePath, defaultAddress.getAddress());
            StreamReader.write(ShippingAddress.locationFilePath, defaultAddress.getLocation());
            StreamReader.write(ShippingAddress.communityFilePath, defaultAddress.getCommunity());
        } else {
            StreamReader.write(ShippingAddress.nameFilePath, "null");
            StreamReader.write(ShippingAddress.phoneFilePath, "null");
            StreamReader.write(ShippingAddress.addressFilePath, "null");
            StreamReader.write(ShippingAddress.locationFilePath, "null");
            StreamReader.write(ShippingAddress.communityFilePath, "null");
        }
    }

    /**
     * 验证码按钮倒计时线程
     */
    class CodeCountdownThread extends Thread {
        @Override
        public void run() {
            // Counts 30 down to 0, giving 31 messages one second apart. The sleep comes before
            // each send, so "30" appears about a second after the tap and the final what=2 label
            // after about 31 seconds.
            int i = 30;
            while (i >= 0) {
                try {
                    Message msg = uiHandler.obtainMessage();
                    String timerText;
                    if (i != 0) {
                        timerText = i + getString(R.string.second_repeat);
                        msg.what = 1;
                        msg.obj = timerText;
                    } else {
                        // sendCount is read here, after the tap has incremented it, so the label
                        // names the next request's kind: after the first send (count 1) it offers
                        // a voice code.
                        timerText = sendCount % 2 != 0 ? getString(R.string.send_voice_code) : getString(R.string.send_identify_code);
                        msg.what = 2;
                        msg.obj = timerText;
                    }
                    Thread.sleep(1000);
                    uiHandler.sendMessage(msg);
                    i--;
                } catch (InterruptedException e) {
                    // Interruption ends the countdown without posting the final label.
                    e.printStackTrace();
                    return;
                }
            }
        }
    }

    /**
     * 构建登录请求
     */
    private LoginRequest buildUserEntity() {
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setCaptcha(validationCode);
        loginRequest.setPhone(phoneNumber);
        // The request carries only the code and phone; the password is always empty.
        loginRequest.setPassword("");
        return loginRequest;
    }

    /**
     * 当登陆成功时调用. 保存用户ID和手机号并启动后续请求.
     */
    private void onLoginSuccess(String userId, int progress) {
        GlobalParams.setUserId(userId);
        GlobalParams.setPhoneNumber(phoneNumber);
        // Fetches the questionnaire progress, which comes back through onQuestionProgress and decides
        // whether this screen finishes.
        new ItemLoadTask(progress, this).execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume and paired with the unregister in onPause.
        registerSmsReceiver();
        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart("LoginOrRegisterActivity");
        StatService.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterReceiver(smsReceiver);
        MobclickAgent.onPause(this);
        MobclickAgent.onPageEnd("LoginOrRegisterActivity");
        StatService.onPause(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with a non-null Intent finishes this screen; a cancelled profile
        // screen, or OK with null data, leaves it open.
        if (requestCode == 890 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                /* 调用成功 */
                this.setResult(Activity.RESULT_OK, getIntent());
                this.finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        YDLApplication.getInstance().removeActivity(this);
    }
}
