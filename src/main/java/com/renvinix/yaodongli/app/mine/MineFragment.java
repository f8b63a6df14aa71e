/*
 * Builds the user-center tab: it inflates the layout, binds the views and routes each row's click
 * to the matching screen, sending logged-out users to SetPasswordActivity for the rows that need a
 * login. refreshUserInfo draws the current user's state from LoginManager.currentUser and, when
 * logged in, starts two background tasks. BannerTask fills or hides the invite card, and
 * OrderStatusTask tallies orders into deliveringCount and evaluatingCount, which updateOrderCounts
 * then shows. Screens opened for a result come back through onActivityResult, which refreshes on
 * RESULT_OK with data. onResume refreshes when the shared static refreshFlag is set, and both
 * paths clear that flag.
 */
package com.renvinix.yaodongli.app.mine;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.d.a.b.d_2;
import com.renvinix.yaodongli.app.aboutUs.AboutUsActivity;
import com.renvinix.yaodongli.app.address.EditAddressActivity;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.app.coupon.CouponActivity;
import com.renvinix.yaodongli.app.discover.CircleImageView;
import com.renvinix.yaodongli.app.login.LoginManager;
import com.renvinix.yaodongli.app.login.SetPasswordActivity;
import com.renvinix.yaodongli.app.order.MyOrderHistory;
import com.renvinix.yaodongli.app.reminder.ReminderActivity;
import com.renvinix.yaodongli.app.startUp.AppConfig;
import com.renvinix.yaodongli.app.startUp.BackHandledFragment;
import com.renvinix.yaodongli.app.startUp.MainTabActivity;
import com.renvinix.yaodongli.app.ui.ConfirmDialog;
import com.renvinix.yaodongli.app.updaterVersion.UpdateDialogHelper;
import com.renvinix.yaodongli.framework.ebussiness.OrderStatusItem;
import com.renvinix.yaodongli.framework.banner.BannerApi;
import com.renvinix.yaodongli.framework.order.OrderApi;
import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.json.JsonUtils;
import com.renvinix.yaogeili.R;
import com.umeng.fb.FeedbackAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * 用户中心界面
 */
public class MineFragment extends BackHandledFragment implements
        View.OnClickListener {
    private
    CircleImageView userImage;
    private
    RelativeLayout loginStateLayout;
    RelativeLayout couponLayout, listLayout, aboutLayout,
            feedbackLayout, locationLayout, serviceLayout, addressLayout,
            remindLayout, updaterLayout;
    private LinearLayout loggedInLayout, couponNumberLayout, deliveringLayout,
            llEvaluating;
    private RelativeLayout loginRegisterLayout;
    /**
     * Root of the inflated layout; every findViewById in initViews searches it, so it must be
     * assigned before initViews runs.
     */
    private View rootView4;
    private TextView nicknameText, phoneText, couponNumberMineText,
            systemText, deliveringNumberText, evaluatingNumberText;
    private TextView couponCountText, couponClickText, inviteContentText;
    private LinearLayout getCouponLayout;
    /**
     * Full avatar address built in refreshUserInfo, either the stored value as it is or that value
     * prefixed with AppConfig.imageBaseUrl.
     */
    private String avatarUrl;
    //头像图片的适配
    private com.d.a.b.c_2 imageOptions;
    private CircleImageView noLogonImage;
    /**
     * Static, so it is shared by every instance; when it is set to true, the next onResume reruns
     * refreshUserInfo, and each refresh path sets it back to false.
     */
    public static boolean refreshFlag = false;
    private ImageView evaluatingImage;
    /**
     * Running tallies raised only by countOrderStatus; refreshUserInfo zeroes them before each
     * reload so counts from an earlier load are not added again.
     */
    private int deliveringCount, evaluatingCount;

    @Override
    protected View createView(LayoutInflater inflater) {

        // Inflated without a parent view; this root is what createView hands back as the
        // fragment's view.
        rootView4 = LayoutInflater.from(getActivity())
                .inflate(R.layout.my_fragment_layout, null);
        // initViews has to run first: setClickListeners reads the fields it fills and would throw
        // NullPointerException on any that were still unset.
        initViews();
        setClickListeners();
        return rootView4;
    }

    @Override
    protected void initData() {

        refreshUserInfo();
        initialized = false;

    }

    /**
     * Every listed row, the avatar and the two order counters send their clicks to onClick, which
     * tells them apart by view id.
     */
    private void setClickListeners() {
        couponLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        listLayout.setOnClickListener(this);
        loginStateLayout.setOnClickListener(this);
        locationLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        serviceLayout.setOnClickListener(this);
        loginRegisterLayout.setOnClickListener(this);
        getCouponLayout.setOnClickListener(this);
        remindLayout.setOnClickListener(this);
        updaterLayout.setOnClickListener(this);
        deliveringLayout.setOnClickListener(this);
        llEvaluating.setOnClickListener(this);
        userImage.setOnClickListener(this);
    }

    private void initViews() {
        couponClickText = (TextView) rootView4.findViewById(R.id.tv_coupon_click);
        inviteContentText = (TextView) rootView4.findViewById(R.id.tv_edit_invite_content);
        couponCountText = (TextView) rootView4.findViewById(R.id.tv_coupon_number);
        getCouponLayout = (LinearLayout) rootView4
                .findViewById(R.id.ll_mine_get_coupon);

        couponLayout = (RelativeLayout) rootView4
                .findViewById(R.id.rl_coupon);

        locationLayout = (RelativeLayout) rootView4
                .findViewById(R.id.rl_location);
        aboutLayout = (RelativeLayout) rootView4.findViewById(R.id.rl_about);
        feedbackLayout = (RelativeLayout) rootView4
                .findViewById(R.id.rl_feedback);
        listLayout = (RelativeLayout) rootView4.findViewById(R.id.rl_list);
        loginStateLayout = (RelativeLayout) rootView4
                .findViewById(R.id.rl_loginState);
        addressLayout = (RelativeLayout) rootView4
                .findViewById(R.id.rl_address);
        serviceLayout = (RelativeLayout) rootView4
                .findViewById(R.id.rl_service);
        remindLayout = (RelativeLayout) rootView4
                .findViewById(R.id.rl_remind);
        updaterLayout = (RelativeLayout) rootView4
                .findViewById(R.id.rl_updater);
        loggedInLayout = (LinearLayout) rootView4
                .findViewById(R.id.ll_is_login);

        deliveringLayout = (LinearLayout) rootView4.findViewById(R.id.ll_delivering);
        llEvaluating = (LinearLayout) rootView4.findViewById(R.id.ll_evaluating);

        couponNumberLayout = (LinearLayout) rootView4
                .findViewById(R.id.ll_number_coupon_mine);
        couponNumberMineText = (TextView) rootView4
                .findViewById(R.id.tv_coupon_number_mine);
        deliveringNumberText = (TextView) rootView4.findViewById(R.id.delivering_number);
        evaluatingNumberText = (TextView) rootView4.findViewById(R.id.evaluating_number);
        evaluatingImage = (ImageView) rootView4.findViewById(R.id.daipingjia_img);

        nicknameText = (TextView) rootView4
                .findViewById(R.id.tv_nickname_mine);
        userImage = (CircleImageView) rootView4
                .findViewById(R.id.iv_userImage_icon);
        userImage.setBorderColor(Color.parseColor("#ececec"));
        phoneText = (TextView) rootView4.findViewById(R.id.tv_phone_mine);
        noLogonImage = (CircleImageView) rootView4.findViewById(R.id.sl_no_logon);
        noLogonImage.setImageResource(R.drawable.touxiang_bg_none);
        noLogonImage.setBorderColor(Color.parseColor("#ececec"));
        noLogonImage.setBorderWidth(4);
        noLogonImage.setBorderColor(Color.WHITE);
        loginRegisterLayout = (RelativeLayout) rootView4
                .findViewById(R.id.rl_login_register);
        systemText = (TextView) rootView4
                .findViewById(R.id.tv_mine_system);

        imageOptions = new com.d.a.b.c_2.a_2()
                .a(R.drawable.touxiang_bg_none)
                .b(R.drawable.touxiang_bg_none)
                .a(true).b(true).a(Bitmap.Config.RGB_565).a();

        // The "coupon" flag in the "coupon" preferences decides whether the coupon row is shown; a
        // missing key reads as false and hides it.
        SharedPreferences preferences11 =
                getActivity().getSharedPreferences("coupon", Activity.MODE_PRIVATE);
        if (preferences11 != null && !preferences11.getBoolean("coupon", false)) {
            couponLayout.setVisibility(View.GONE);
        } else if (preferences11 != null && preferences11.getBoolean("coupon", false)) {
            couponLayout.setVisibility(View.VISIBLE);
        }
        // updateSystem, default false, decides whether systemText is shown.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences("systemInfo", Activity.MODE_PRIVATE);
        if (sharedPreferences.getBoolean("updateSystem", false)) {
            systemText.setVisibility(View.VISIBLE);
        } else {
            systemText.setVisibility(View.GONE);
        }
        // The saved coupon count drives a badge: a stored 3 shows the badge with the text "3",
        // while 0 or a missing key hides it.
        SharedPreferences preferences = getActivity().getSharedPreferences("couponNumber", getActivity().MODE_PRIVATE);
        if (preferences.getInt("number", 0) != 0) {
            couponNumberLayout.setVisibility(View.VISIBLE);
            couponNumberMineText.setText(preferences.getInt("number", 0) + "");
        } else {
            couponNumberLayout.setVisibility(View.GONE);
        }
    }

    private void refreshUserInfo() {
        // Zeroed first because countOrderStatus only adds; without this each refresh would add the
        // newly loaded orders on top of the old totals.
        deliveringCount = 0;
        evaluatingCount = 0;
        // Logged in: both tasks start with empty argument arrays, since neither doInBackground
        // reads its parameters; their results reach the views later through onPostExecute on the
        // UI thread.
        if (LoginManager.isLoggedIn()) {
            BannerTask bannerTask = new BannerTask();
            String[] replies1 = {};
            bannerTask.execute(replies1);
            OrderStatusTask orderStatusTask = new OrderStatusTask();
            String[] replies = {};
            orderStatusTask.execute(replies);
            loginRegisterLayout.setVisibility(View.GONE);
            loggedInLayout.setVisibility(View.VISIBLE);
            phoneText.setText(LoginManager.getPhone());
        } else {
            // Logged out: no task runs, so updateOrderCounts shows the freshly zeroed counts right
            // away as "0" and "0", and the evaluating icon falls back to its plain drawable.
            loginRegisterLayout.setVisibility(View.VISIBLE);
            loggedInLayout.setVisibility(View.GONE);
            evaluatingImage.setImageResource(R.drawable.daipingjia);
            updateOrderCounts();
        }
        // The nickname label shows only a real value: null, an empty string, the text "null" and
        // the placeholder "输入昵称" all hide it.
        if (LoginManager.currentUser.getNickname() != null
                && !LoginManager.currentUser.getNickname().equals("")
                && !LoginManager.currentUser.getNickname().equals("null")
                && !LoginManager.currentUser.getNickname().equals("输入昵称")) {
            nicknameText.setVisibility(View.VISIBLE);
            nicknameText.setText(LoginManager.currentUser.getNickname());
        } else {
            nicknameText.setVisibility(View.GONE);
        }
        // Two avatar sources: inline Base64 data wins over a URL, and with neither the default
        // drawable is shown.
        final String avatar = LoginManager.currentUser.getAvatarData();
        final String avatar1 = LoginManager.currentUser.getAvatarUrl();

        // The literal text "null" counts as missing here, just as it does for the URL and the
        // birthday below.
        if (avatar != null && !"null".equals(avatar)) {
            showAvatarImage();
            // The string is decoded with Base64.DEFAULT, and the whole resulting byte array is
            // then decoded into a bitmap.
            byte[] input = Base64.decode(avatar, Base64.DEFAULT);
            Bitmap localBitmap = BitmapFactory.decodeByteArray(input, 0,
                    input.length);
            userImage.setImageBitmap(localBitmap);
        } else if (avatar1 != null && !"null".equals(avatar1)) {
            // A value containing "http" anywhere is used as a full address; anything else is taken
            // as a path, so "a/b.png" becomes AppConfig.imageBaseUrl + "a/b.png".
            if (avatar1.contains("http")) {
                avatarUrl = avatar1;
            } else {
                avatarUrl = AppConfig.imageBaseUrl
                        + avatar1;
            }
            // Only with a network connection are the URL, userImage and imageOptions passed on;
            // offline the placeholder drawable is set directly.
            if (NetworkUtils.isNetworkAvailable()) {
                d_2.a()
                        .a(avatarUrl, userImage, imageOptions);
            } else {
                userImage.setImageResource(R.drawable.touxiang_bg_none);
            }
        } else {
            userImage.setImageResource(R.drawable.touxiang_bg_none);
        }

        String birth = LoginManager.currentUser.getBirthday();
        if (birth != null && !birth.equals("null") && birth.length() >= 4) {
            // The hint text "输入生日" means no birthday was entered. Otherwise the first 4 characters
            // are read as the year; a shorter value is skipped like a missing one.
            if (birth == "输入生日" || birth.equals("输入生日")) {

            } else {
                String year = birth.substring(0, 4);
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
                Date date = new Date();
                String str = formatter.format(date);

            }
        }
    }

    /**
     * Makes the avatar view visible; within this class it is called only on the Base64 avatar
     * path.
     */
    private void showAvatarImage() {
        userImage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Each case is keyed by a view id registered in setClickListeners; an id without a case
        // does nothing.
        switch (v.getId()) {
            // The login-state row and the avatar both open EditActivity with request code 2, which
            // onActivityResult treats as a profile edit.
            case R.id.rl_loginState:
                Intent intent3 = new Intent(getActivity(),
                        EditActivity.class);
                startActivityForResult(intent3, 2);
                break;
            case R.id.iv_userImage_icon:
                Intent intent = new Intent(getActivity(),
                        EditActivity.class);
                startActivityForResult(intent, 2);
                break;
            // The invite screen needs a connection; offline only a toast appears.
            case R.id.ll_mine_get_coupon:
                if (NetworkUtils.isNetworkAvailable()) {
                    startActivity(new Intent(getActivity(), InviteFriendActivity.class));
                } else {
                    Toast.makeText(
                            getActivity(),
                            getString(R.string.network_disconnect),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            // Request code 1 brings the login result back to onActivityResult, which then
            // refreshes this screen.
            case R.id.rl_login_register:// 登录注册
                Intent intent23 = new Intent(getActivity(),
                        SetPasswordActivity.class);
                startActivityForResult(intent23, 1);
                break;
            // The order entries share request code 8737 and open MyOrderHistory with different
            // flag values: 111 here, 112 for evaluating and 110 for the full list. Logged-out
            // users get SetPasswordActivity with request code 1 instead.
            case R.id.ll_delivering:// 配送中
                if (LoginManager.isLoggedIn()) {
                    Intent intent4 = new Intent(getActivity(), MyOrderHistory.class);
                    intent4.setFlags(111);
                    startActivityForResult(intent4, 8737);
                } else {
                    Intent intent231 = new Intent(getActivity(),
                            SetPasswordActivity.class);
                    startActivityForResult(intent231, 1);
                }
                break;
            case R.id.ll_evaluating:// 待评价
                if (LoginManager.isLoggedIn()) {
                    Intent intent5 = new Intent(getActivity(), MyOrderHistory.class);
                    intent5.setFlags(112);
                    startActivityForResult(intent5, 8737);
                } else {
                    Intent intent231 = new Intent(getActivity(),
                            SetPasswordActivity.class);
                    startActivityForResult(intent231, 1);
                }
                break;

            case R.id.rl_list:// 订单列表
                if (LoginManager.isLoggedIn()) {
                    Intent intent6 = new Intent(getActivity(), MyOrderHistory.class);
                    intent6.setFlags(110);
                    startActivityForResult(intent6, 8737);
                } else {
                    Intent intent231 = new Intent(getActivity(),
                            SetPasswordActivity.class);
                    startActivityForResult(intent231, 1);
                }
                break;
            case R.id.rl_coupon:// 优惠券
                if (LoginManager.isLoggedIn()) {
                    if (NetworkUtils.isNetworkAvailable()) {
                        Intent intent7 = new Intent(getActivity(), CouponActivity.class);
                        // Set before the screen opens, so the next onResume passes true to
                        // showCouponTip.
                        MainTabActivity.hasCoupon = true;
                        startActivity(intent7);
                    } else {
                        Toast.makeText(
                                getActivity(),
                                getString(R.string.network_disconnect),
                                Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Intent intent231 = new Intent(getActivity(),
                            SetPasswordActivity.class);
                    startActivityForResult(intent231, 1);
                }
                break;
            // Needs both a login and a connection; the result comes back under 8737, like the
            // order screens.
            case R.id.rl_address:// 地址管理
                if (LoginManager.isLoggedIn()) {
                    if (NetworkUtils.isNetworkAvailable()) {
                        Intent intent1 = new Intent(getActivity(), EditAddressActivity.class);
                        startActivityForResult(intent1, 8737);
                    } else {
                        Toast.makeText(
                                getActivity(),
                                getString(R.string.network_disconnect),
                                Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Intent intent231 = new Intent(getActivity(),
                            SetPasswordActivity.class);
                    startActivityForResult(intent231, 1);
                }
                break;
            case R.id.rl_remind:// 用药提醒
                startActivity(new Intent(getActivity(),
                        ReminderActivity.class));
                break;
            case R.id.rl_service:
                showServiceCallDialog();
                break;
            case R.id.rl_location:// 已开通区域
                // The "click" extra "onlyShow" is handed on to that screen's list adapter; no
                // "currentArea" extra is sent, so that screen hides its current-area block.
                Intent intent1 = new Intent(getActivity(), SelectPicPopupWindowActivity.class);
                intent1.putExtra("click", "onlyShow");
                startActivity(intent1);
                break;
            case R.id.rl_feedback:// 用户反馈
                // A new FeedbackAgent is built from the host activity on each tap.
                FeedbackAgent feedAgent = new FeedbackAgent(getActivity());
                feedAgent.startFeedbackActivity();

                break;
            case R.id.rl_updater:// 软件更新
                UpdateDialogHelper
                        .checkUpdate(getActivity(), 6, "", null);
                break;
            case R.id.rl_about:// 关于我们
                startActivity(new Intent(getActivity(),
                        AboutUsActivity.class));
                break;

        }
    }

    /**
     * Only the confirm button acts: its ServiceCallListener is given this fragment, while cancel
     * and dismiss have no listeners.
     */
    private void showServiceCallDialog() {
        new ConfirmDialog.Builder(getActivity()).setTitle("温馨提示")
                .setMessage("您是否确定拨打客服电话 400-000-0000？")
                .setPositiveButton("确定", new ServiceCallListener(MineFragment.this))
                .setNegativeButton("取消", null).setCancelListener(null).show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every request code handled here refreshes only when the result is RESULT_OK and carries
        // data; a cancelled screen or a null intent leaves the view as it was.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                // 登录
                if (resultCode == getActivity().RESULT_OK) {
                    if (data != null) {
                        refreshUserInfo();
                        // Cleared so that a pending refreshFlag does not make onResume load the
                        // same data again.
                        refreshFlag = false;
                    }
                }
                break;
            case 2:
                // 修改个人信息
                if (resultCode == getActivity().RESULT_OK) {
                    if (data != null) {
                        refreshUserInfo();
                        refreshFlag = false;
                    }
                }
                break;
            case 0x31:
                if (resultCode == getActivity().RESULT_OK) {
                    if (data != null) {
                        refreshUserInfo();
                        refreshFlag = false;
                    }
                }
                break;


            case 8737:
                // 订单、地址管理
                if (resultCode == getActivity().RESULT_OK) {
                    if (data != null) {
                        refreshUserInfo();
                        refreshFlag = false;
                    }
                }
                break;

            default:
                break;
        }

    }

    /**
     * Writes the current tallies; the empty-string prefix turns each int into text, so 2 shows as
     * "2".
     */
    private void updateOrderCounts() {
        deliveringNumberText.setText("" + deliveringCount);
        evaluatingNumberText.setText("" + evaluatingCount);
    }

    /**
     * Sorts one order into the tallies. "preparing" and "delivering" count as delivering, and
     * "done" or "canceled" count as awaiting review only while not yet evaluated; any other status
     * is ignored. Example: preparing, delivering, an unevaluated done and an evaluated canceled
     * give deliveringCount 2 and evaluatingCount 1.
     */
    private void countOrderStatus(OrderStatusItem orderStatusItem) {
        if (orderStatusItem.getStatus().equals("preparing")
                || orderStatusItem.getStatus().equals("delivering")) {
            deliveringCount++;
        } else if (orderStatusItem.getStatus().equals("done")
                || orderStatusItem.getStatus().equals("canceled")) {
            if (!orderStatusItem.isEvaluated()) {
                evaluatingCount++;
            }
        }
    }

    // 查询订单状态
    private
    class OrderStatusTask extends AsyncTask<String, Integer, ArrayList> {

        /**
         * Runs off the UI thread and returns whatever getOrderStatusList gives, which may be null.
         */
        @Override
        protected ArrayList doInBackground(String... params) {
            ArrayList orderStatusItems = null;
            OrderApi service = (OrderApi) ServiceFactory
                    .getInstance().getService(
                            OrderApi.class);
            orderStatusItems = service.getOrderStatusList();
            return orderStatusItems;
        }

        @Override
        protected void onPostExecute(ArrayList objects) {
            super.onPostExecute(objects);
            ArrayList mOrderStatusItems = objects;
            // A null or empty list skips counting and leaves the icon as it was, but
            // updateOrderCounts below still runs and shows the zeroed counts.
            if (mOrderStatusItems != null && mOrderStatusItems.size() > 0) {
                // The raw list is cast to OrderStatusItem elements, and each one goes through
                // countOrderStatus.
                for (OrderStatusItem orderStatusItem : (ArrayList<OrderStatusItem>) objects) {
                    countOrderStatus(orderStatusItem);
                }
                // The icon switches to its marked drawable when at least one order awaits review.
                if (evaluatingCount > 0) {
                    evaluatingImage.setImageResource(R.drawable.youdaipingjia);
                } else {
                    evaluatingImage.setImageResource(R.drawable.daipingjia);
                }
            }
            updateOrderCounts();
        }
    }


    /**
     * Loads the invite card's texts and its enabled state off the UI thread, then applies them in
     * onPostExecute.
     */
    private class BannerTask extends AsyncTask<String, Integer, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... str) {
            BannerApi api = (BannerApi) ServiceFactory
                    .getInstance().getService(
                            BannerApi.class);
            return api.getBanner();
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            // No response at all hides the card before the toast.
            if (jsonObject == null) {
                getCouponLayout.setVisibility(View.GONE);
                // Once the screen is left the fragment is detached and has no strings to show.
                if (isAdded()) {
                    Toast.makeText(
                            getActivity(),
                            getString(R.string.network_disconnect),
                            Toast.LENGTH_SHORT).show();
                }

            } else {
                // With any status other than "ok" the card keeps its current visibility and texts.
                String  status = JsonUtils.getString(jsonObject,
                        "status", (String) null);
                // status is read with a null default, so a response without "status" is not "ok".
                if ("ok".equals(status)){
                    String token = JsonUtils.getString(jsonObject,
                            "token", (String) null);
                    String title = JsonUtils.getString(jsonObject,
                            "title", (String) null);
                    String anchorText = JsonUtils.getString(jsonObject,
                            "anchorText", (String) null);
                    // A missing "enabled" key reads as false and hides the card.
                    boolean enabled = JsonUtils.getBoolean(jsonObject,
                            "enabled", false);
                    if (!enabled) {
                        getCouponLayout.setVisibility(View.GONE);
                    } else {
                        getCouponLayout.setVisibility(View.VISIBLE);
                    }
                    // The texts are written whether or not the card is shown.
                    inviteContentText.setText(title);
                    couponCountText.setText(token);
                    couponClickText.setText(anchorText);
                }

            }
            // The card the reply enabled stays for logged-in users only.
            if (!LoginManager.isLoggedIn()){
                getCouponLayout.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Hands the back press to backHandledInterface and returns true, so the press counts as
     * handled here.
     */
    @Override
    protected boolean onBackPressed() {
        backHandledInterface.handleBackPressed();
        return true;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name.
        com.umeng.analytics.MobclickAgent.onPageStart("MineFragment");

        // 判断是否有优惠券
        if (MainTabActivity.hasCoupon) {
            backHandledInterface.showCouponTip(true);
        } else {
            // Without a coupon, the count badge set up in initViews is hidden as well.
            backHandledInterface.showCouponTip(false);
            couponNumberLayout.setVisibility(View.GONE);
        }
        // Reloads only on request, so coming back to the tab does not refetch every time.
        if (refreshFlag) {
            refreshUserInfo();
            refreshFlag = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd("MineFragment");
    }
}
