/*
 * Drives the "mine" tab. It inflates the layout, points every clickable row at one onClick that
 * dispatches by view id, and fills the header from GlobalParams.userInfo and SharedPreferences.
 * Data loads only the first time the tab becomes visible while AppFlags.profileLoaded is false.
 * That load passes this fragment to ProfileFetchTask, whose JSON comes back through onJsonResult,
 * and to FetchItemTask, whose orders are counted in onSearchResult. The static needRefresh gates
 * the profile fetch, and MainTabActivity.hasNewCoupons, set before the coupon screen opens, is
 * read again in onResume to decide the coupon badge.
 */
package com.renvinix.yaodongli.app.fragment.mainTabFragment;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import com.baidu.mobstat.StatService;

import com.umeng.analytics.MobclickAgent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.app.callback.order.ItemListener;
import com.renvinix.yaodongli.app.activity.AboutUsActivity;
import com.renvinix.yaodongli.app.activity.CouponActivity;
import com.renvinix.yaodongli.app.activity.EditActivity;
import com.renvinix.yaodongli.app.activity.EditAddressActivity;
import com.renvinix.yaodongli.app.activity.InviteFriendActivity;
import com.renvinix.yaodongli.app.activity.LocationActivity;
import com.renvinix.yaodongli.app.activity.MainTabActivity;
import com.renvinix.yaodongli.app.activity.OrderHistoryListActivity;
import com.renvinix.yaodongli.app.activity.ReminderActivity;
import com.renvinix.yaodongli.app.async.fetch.ProfileFetchTask;
import com.renvinix.yaodongli.app.customView.CircleImageView;
import com.renvinix.yaodongli.app.customView.ui.CustomDialog;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.app.global.AppFlags;
import com.renvinix.yaodongli.app.global.GlobalParams;
import com.renvinix.yaodongli.app.task.order.FetchItemTask;
import com.renvinix.yaodongli.framework.entity.OrderStatusItem;
import com.renvinix.yaodongli.framework.entity.SearchResult;
import com.renvinix.yaodongli.framework.entity.UserInfo;
import com.renvinix.yaodongli.framework.entity.VersionChecker;
import com.renvinix.yaogeili.R;
import com.raldalia.core.util.JsonUtil;
import com.raldalia.core.util.storage.StreamReader;
import com.umeng.fb.FeedbackAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends BackHandledFragment implements
		View.OnClickListener, JsonResultCallback, ItemListener {
	private View rootView4;
	private RelativeLayout couponLayout;
	private RelativeLayout locationLayout;
	private RelativeLayout aboutLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout listLayout;
	private RelativeLayout addressLayout;
	private RelativeLayout serviceLayout;
	private RelativeLayout remindLayout;
	private TextView nicknameView;
	private TextView stateTagView;
	private RelativeLayout loginStateLayout, yaoshiLayout, updaterLayout;
	private CircleImageView avatarView;
	/**
	 * Static, so it is shared across instances. findViews sets it true, an "ok" profile response
	 * sets it false, and loadData skips ProfileFetchTask while it is false.
	 */
	public static boolean needRefresh = true;
	private DisplayImageOptions imageOptions;
	private LinearLayout deliveringLayout;
	private LinearLayout evaluatingLayout;
	private TextView deliveringNumberView, evaluatingNumberView, couponNumberView;
	private LinearLayout couponNumberLayout;
	/**
	 * Passed unchanged to every FetchItemTask started here. Nothing in this class reassigns it.
	 */
	private int statusFilter = -1;
	private LinearLayout getCouponLayout;
	private ImageView discountImageView;
	/**
	 * Reset only when a non-empty order list arrives, so an empty or null result redisplays the
	 * previous counts.
	 */
	private int deliveringCount, evaluatingCount;
	/**
	 * Kept between responses. If a later response lacks the key, the old URL stays and is shown
	 * again.
	 */
	private String sidebarImageUrl;

	@Override
	protected View createView(LayoutInflater inflater) {
		// Inflated with no parent, so the layout is not attached here.
		rootView4 = LayoutInflater.from(getActivity())
				.inflate(R.layout.my_fragment_layout, null);
		// findViews must run first, because bindClickListeners dereferences the fields it assigns.
		findViews();
		bindClickListeners();
		return rootView4;
	}

	@Override
	protected void lazyLoad() {
		// Only clears the inherited flag. The actual loading is triggered from setUserVisibleHint.
		dataLoaded = false;

	}

	/**
	 * 绑定点击事件
	 * 
	 * */
	private void bindClickListeners() {
		// Every row shares this fragment as its listener, and onClick tells them apart by id.
		couponLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
		listLayout.setOnClickListener(this);
		loginStateLayout.setOnClickListener(this);
		locationLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		addressLayout.setOnClickListener(this);
		serviceLayout.setOnClickListener(this);
		getCouponLayout.setOnClickListener(this);
		remindLayout.setOnClickListener(this);
		updaterLayout.setOnClickListener(this);
		deliveringLayout.setOnClickListener(this);
		evaluatingLayout.setOnClickListener(this);
		yaoshiLayout.setOnClickListener(this);
		avatarView.setOnClickListener(this);
	}

	/**
	 * 初始化控件
	 * 
	 * */
	private void findViews() {
		// Besides looking up views, this also applies the initial state (tag, avatar,
		// preference-driven visibility, user info and coupon badge), so it must run after the
		// layout is inflated.
		getCouponLayout = (LinearLayout) rootView4
				.findViewById(R.id.ll_mine_get_coupon);
		couponLayout = (RelativeLayout) rootView4.findViewById(R.id.rl_coupon);
		locationLayout = (RelativeLayout) rootView4
				.findViewById(R.id.rl_location);
		aboutLayout = (RelativeLayout) rootView4.findViewById(R.id.rl_about);
		feedbackLayout = (RelativeLayout) rootView4
				.findViewById(R.id.rl_feedback);
		listLayout = (RelativeLayout) rootView4.findViewById(R.id.rl_list);
		loginStateLayout = (RelativeLayout) rootView4.findViewById(R.id.rl_login_state);
		addressLayout = (RelativeLayout) rootView4.findViewById(R.id.rl_address);
		serviceLayout = (RelativeLayout) rootView4.findViewById(R.id.rl_service);
		remindLayout = (RelativeLayout) rootView4.findViewById(R.id.rl_remind);
		updaterLayout = (RelativeLayout) rootView4.findViewById(R.id.rl_updater);
		yaoshiLayout = (RelativeLayout) rootView4.findViewById(R.id.rl_yaoshi);
		deliveringLayout = (LinearLayout) rootView4.findViewById(R.id.ll_delivering);
		evaluatingLayout = (LinearLayout) rootView4.findViewById(R.id.ll_evaluating);
		couponNumberLayout = (LinearLayout) rootView4.findViewById(R.id.ll_number_coupon_mine);
		couponNumberView = (TextView) rootView4.findViewById(R.id.tv_coupon_number_mine);
		deliveringNumberView = (TextView) rootView4.findViewById(R.id.tv_delivering_number);
		evaluatingNumberView = (TextView) rootView4.findViewById(R.id.tv_evaluating_number);
		discountImageView = (ImageView) rootView4.findViewById(R.id.iv_discount);

		nicknameView = (TextView) rootView4.findViewById(R.id.tv_nickname_mine);
		stateTagView = (TextView) rootView4.findViewById(R.id.tv_state_tag);
		// stateTagView has to be assigned before this call.
		showStateTag();
		avatarView = (CircleImageView) rootView4
				.findViewById(R.id.civ_userImage_icon);
		// Each setBorderColor replaces the previous one, so the border ends up white with width 4.
		avatarView.setBorderColor(getResources().getColor(R.color.divider_line));
		avatarView.setBorderColor(Color.parseColor("#ececec"));
		avatarView.setBorderWidth(4);
		avatarView.setBorderColor(Color.WHITE);

		// Each time the view is created, the next loadData is forced to fetch the profile again.
		needRefresh = true;

		TextView systemView = (TextView) rootView4
				.findViewById(R.id.tv_mine_system);

		// Images are cached on disk but not in memory, and are decoded as RGB_565 (2 bytes per
		// pixel, no alpha) to use less memory.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(false).
				cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		SharedPreferences couponPreferences = getActivity().
				getSharedPreferences("coupon", Activity.MODE_PRIVATE);
		// A missing "coupon" key reads as false, which hides the coupon row.
		if(couponPreferences != null && !couponPreferences.getBoolean("coupon", false)){
			couponLayout.setVisibility(View.GONE);
		} else if(couponPreferences != null && couponPreferences.getBoolean("coupon", false)) {
			couponLayout.setVisibility(View.VISIBLE);
		}

		SharedPreferences systemPreferences = getActivity().getSharedPreferences(
				"systemInfo", Activity.MODE_PRIVATE);
		// The system notice shows only while "updateSystem" is true. A missing key hides it.
		boolean newS = systemPreferences.getBoolean(
				"updateSystem", false);
		if (newS) {
			systemView.setVisibility(View.VISIBLE);
		} else {
			systemView.setVisibility(View.GONE);
		}
		// Both refreshes below need nicknameView, avatarView and the coupon views already found
		// above.
		refreshUserInfo();
		refreshCouponCount();
	}

	/**
	 * 显示状态标签
	 * */
	private void showStateTag() {
		// The tag is read through StreamReader under UserInfo.physicalFilePathKey. A null value or
		// the literal text "null" leaves the view's current text unchanged.
		String stateTag = StreamReader.read(UserInfo.physicalFilePathKey);
		if (stateTag != null && !stateTag.equals("null")) {
			stateTagView.setText(stateTag);
		}
	}

	private void refreshCouponCount() {
		SharedPreferences couponSp = getActivity().getSharedPreferences("couponNumber", Context.MODE_PRIVATE);
		// A count of 0, or no stored count, hides the badge. For example, a stored 3 shows the
		// badge with "3".
		if (couponSp.getInt("number", 0) != 0) {
			couponNumberLayout.setVisibility(View.VISIBLE);
			couponNumberView.setText(couponSp.getInt("number", 0) + "");
		} else {
			couponNumberLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 加载个人中心数据
	 * */
	private void loadData() {
		// The profile fetch (request id 1) runs only while needRefresh is true. The order fetch
		// always runs.
		if (needRefresh) {
			new ProfileFetchTask(this, 1).execute();
		}

		new FetchItemTask(this, statusFilter, 111).execute();
		// Guards against being called before findViews has assigned the views.
		if (nicknameView != null) {
			refreshUserInfo();
		}
	}

	/**
	 * 刷新用户信息(头像及名字显示)
	 * */
	private void refreshUserInfo() {
		// The nickname row is hidden when the name is null, empty or the text "null".
		if (GlobalParams.userInfo.getNickname() != null
				&& !GlobalParams.userInfo.getNickname().equals("")
				&& !GlobalParams.userInfo.getNickname().equals("null")) {
			nicknameView.setVisibility(View.VISIBLE);
			nicknameView.setText(GlobalParams.userInfo.getNickname());
		} else {
			nicknameView.setVisibility(View.GONE);
		}

		String base64Str = GlobalParams.userInfo.getImagePath();
		String imageUrl = GlobalParams.userInfo.getImageUrl();
		// A Base64 image in imagePath takes priority over imageUrl and is decoded locally.
		if (base64Str != null && !"null".equals(base64Str)) {
			showAvatar();

			byte[] decodedBytes = Base64.decode(base64Str, Base64.DEFAULT);
			Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0,
					decodedBytes.length);
			avatarView.setImageBitmap(bitmap);
		} else if (imageUrl != null && !"null".equals(imageUrl)) {
			// Any URL that does not contain "http" is treated as relative to the API base. For
			// example, "/img/a.png" becomes ApiEndpoints.baseUrl + "/img/a.png".
			if (!imageUrl.contains("http")) {
				imageUrl = ApiEndpoints.baseUrl + imageUrl;
			}
			// When offline, the default avatar is shown instead of attempting a download.
			if (NetworkUtils.isNetworkAvailable()) {
				ImageLoader.getInstance().displayImage(imageUrl, avatarView,
						imageOptions);
			} else {
				avatarView.setImageResource(R.drawable.touxiang_bg_none);
			}
		} else {
			avatarView.setImageResource(R.drawable.touxiang_bg_none);
		}
		showStateTag();
	}

	// 设置头像显示
	private void showAvatar() {
		avatarView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		// The three order entries (rl_list, ll_delivering, ll_evaluating) share request code 8737
		// and differ only in the value given to setFlags: 110, 111 or 112.
		switch (v.getId()) {
			case R.id.rl_location:
				Intent addressIntent = new Intent(getActivity(),
						LocationActivity.class);
				addressIntent.putExtra("click", "onlyShow");
				startActivity(addressIntent);
				break;
			case R.id.rl_about:
				Intent intent = new Intent(getActivity(), AboutUsActivity.class);
				startActivity(intent);
				break;
			case R.id.rl_feedback:
				FeedbackAgent feedbackAgent = new FeedbackAgent(getActivity());
				feedbackAgent.startFeedbackActivity();
				break;
			case R.id.rl_list:
				if (NetworkUtils.isNetworkAvailable()) {
					Intent orderIntent = new Intent(getActivity(),
							OrderHistoryListActivity.class);
					// Records this tab as the jump origin before leaving it.
					saveJumpFlag();
					orderIntent.setFlags(110);
					startActivityForResult(orderIntent, 8737);
				} else {
					Toast.makeText(getActivity(),
							R.string.network_disconnect, Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case R.id.rl_coupon:
				if (NetworkUtils.isNetworkAvailable()) {
					openCoupon();
				} else {
					Toast.makeText(getActivity(),
							R.string.network_disconnect, Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case R.id.rl_address:
				if (NetworkUtils.isNetworkAvailable()) {
					Intent editAddressIntent = new Intent(getActivity(),
							EditAddressActivity.class);
					saveJumpFlag();
					startActivity(editAddressIntent);
				} else {
					Toast.makeText(getActivity(),
							R.string.network_disconnect, Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case R.id.rl_service:
				showCallConfirmDialog("4000000001", getString(R.string.confirm_call_customer_service));
				break;
			case R.id.rl_remind:
				Intent reminderIntent = new Intent(getActivity(), ReminderActivity.class);
				startActivity(reminderIntent);
				break;
			case R.id.rl_updater:
				VersionChecker.checkVersion(getActivity(),
						6, "", null);
				break;
			case R.id.rl_login_state:
				// Both this row and the avatar open EditActivity with request code 2, which
				// onActivityResult handles.
				Intent editIntent = new Intent(getActivity(), EditActivity.class);
				saveJumpFlag();
				startActivityForResult(editIntent, 2);
				break;
			case R.id.ll_delivering:
				if (NetworkUtils.isNetworkAvailable()) {
					Intent orderIntent = new Intent(getActivity(),
							OrderHistoryListActivity.class);
					saveJumpFlag();
					orderIntent.setFlags(111);
					startActivityForResult(orderIntent, 8737);
				} else {
					Toast.makeText(getActivity(),
							R.string.network_disconnect, Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case R.id.ll_evaluating:
				if (NetworkUtils.isNetworkAvailable()) {
					Intent orderIntent = new Intent(getActivity(),
							OrderHistoryListActivity.class);
					saveJumpFlag();
					orderIntent.setFlags(112);
					startActivityForResult(orderIntent, 8737);
				} else {
					Toast.makeText(getActivity(),
							R.string.network_disconnect, Toast.LENGTH_SHORT)
							.show();
				}
				break;
			case R.id.rl_yaoshi:
				showCallConfirmDialog("4000000002", getString(R.string.confirm_call_doctor_service));
				break;
			case R.id.civ_userImage_icon:
				Intent intentFirst = new Intent(getActivity(), EditActivity.class);
				saveJumpFlag();
				startActivityForResult(intentFirst, 2);
				break;
			case R.id.ll_mine_get_coupon:
				if (NetworkUtils.isNetworkAvailable()) {
					startActivity(new Intent(getActivity(), InviteFriendActivity.class));
				} else {
					Toast.makeText(getActivity(), R.string.network_disconnect,
							Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}
	}

	private void openCoupon() {
		Intent couponIntent = new Intent(
				getActivity(), CouponActivity.class);
		// Set before the coupon screen opens, so onResume on return calls
		// host.setSelectFirst(true) and shows the coupon count.
		MainTabActivity.hasNewCoupons = true;
		startActivity(couponIntent);
	}

	/**
	 * 显示拨打电话确认对话框
	 * 
	 * @param phone
	 *            电话号码
	 * */
	private void showCallConfirmDialog(String phone, String message) {
		// Any exception while building or showing the dialog is swallowed, so the tap then does
		// nothing.
		try {
			new CustomDialog.Builder(getActivity())
					.setTitle(R.string.reminder)
					.setMessage(message)
					.setPositiveButton(R.string.ok, new MineCallDialogListener(this, phone))
					.setNegativeButton(R.string.button_cancel, null).create(null).show();
		} catch (Exception e) {

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 2 refreshes the header only on RESULT_OK with data and a logged-in user. Request
		// 8737 refetches the orders so the counts update.
		switch (requestCode) {
			case 2:
				if (resultCode == Activity.RESULT_OK) { // 编辑资料
					if (data != null && GlobalParams.isLoggedIn()) {
						refreshUserInfo();
					}
				}
				break;
			case 8737:
				if (resultCode == Activity.RESULT_OK) {
					if (data != null) {
						new FetchItemTask(this, statusFilter, 111).execute();
					}
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onSearchResult(SearchResult result) {
		ArrayList<OrderStatusItem> orders = result.getItems();
		if (orders != null && orders.size() > 0) {
			// 配送中的订单
			deliveringCount = 0;
			// 待评价的订单
			evaluatingCount = 0;
			for (OrderStatusItem order: orders) {
				countOrderStatus(order);
			}
		}

		refreshOrderCounts();
	}

	private void refreshOrderCounts() {
		deliveringNumberView.setText("" + deliveringCount);
		evaluatingNumberView.setText("" + evaluatingCount);
	}

	// 区分正在配送和待评价的订单
	private void countOrderStatus(OrderStatusItem order) {
		// preparing and delivering count as delivering. done or canceled orders count as awaiting
		// evaluation only if not yet evaluated. Any other state is ignored.
		if (order.getState().equals("preparing") ||
				order.getState().equals("delivering")) {
			deliveringCount++;
		} else if ((order.getState().equals("done") || order.getState().equals("canceled"))
				&& !order.isEvaluated()) {
			evaluatingCount++;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MineFragment");
		StatService.onResume(this);
		// Reads the flag set by openCoupon: when true, it selects the first entry in the host and
		// refreshes the count; otherwise the badge is hidden.
		if (MainTabActivity.hasNewCoupons) {
			host.setSelectFirst(true);
			refreshCouponCount();
		} else {
			host.setSelectFirst(false);
			couponNumberLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MineFragment");
		StatService.onPause(this);
	}

	@Override
	public void onJsonResult(JSONObject resultObject, int requestId) {
		if (resultObject == null) {
			// Once the tab is left the fragment is detached and has no screen to toast on.
			if (isAdded()) {
				Toast.makeText(getActivity(),
						R.string.network_disconnect, Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			String response = JsonUtil.getString(resultObject,
					"status", (String) null);
			// A response without "status" gives null here, which is treated as not "ok".
			if ("ok".equals(response)) {

				try {
					// A missing "virusCouponStrategy" or "sidebarImageUrl" throws JSONException,
					// which is caught here. sidebarImageUrl then keeps its earlier value.
					JSONObject virusCouponStrategyO = resultObject.getJSONObject("virusCouponStrategy");
					sidebarImageUrl = virusCouponStrategyO.getString("sidebarImageUrl");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (sidebarImageUrl != null && !"null".equals(sidebarImageUrl) && !sidebarImageUrl.equals("")) {
					if (!sidebarImageUrl.contains("http")) {
						sidebarImageUrl = ApiEndpoints.baseUrl + sidebarImageUrl;
					}
					ImageLoader.getInstance().displayImage(sidebarImageUrl, discountImageView, imageOptions);

					// The invite banner is shown only to logged-in users and only when an image
					// URL exists. Otherwise its visibility is left untouched.
					if (GlobalParams.isLoggedIn()) {
						getCouponLayout.setVisibility(View.VISIBLE);
					} else {
						getCouponLayout.setVisibility(View.GONE);
					}
				}

				// Only an "ok" response clears the flag, so after a failure the next loadData
				// fetches the profile again.
				needRefresh = false;
			}
		}
	}

	private void saveJumpFlag() {
		// Stores "jump" = "mineFragment" in the "jumpFragment" preferences. apply writes
		// asynchronously.
		getActivity().getSharedPreferences("jumpFragment"
				, Activity.MODE_PRIVATE).edit().putString("jump", "mineFragment").apply();
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// AppFlags.profileLoaded is a global flag that nothing here resets, so loadData runs on
		// the first visible hint only. This call can arrive before the view exists, which is why
		// loadData null-checks nicknameView.
		if (isVisibleToUser & !AppFlags.profileLoaded) {
			loadData();
			AppFlags.profileLoaded = true;
		}
	}
}
