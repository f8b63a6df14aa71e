/*
 * Shows a single order's details. It resolves an order id from the launching intent or the
 * session, loads the order on a background thread with OrderDetailLoader, and hands the result to
 * showOrder, which fills the header, status, contact, price and medicine list. Until the load
 * returns, only the loading layout is visible, and a null result swaps it for the no-network view.
 * ShareInfoLoader fetches share content into the share fields and then calls shareOrder, which
 * reads those fields to open the share dialog. Status and share labels come from MyOrderHistory's
 * shared strings.
 */
package com.renvinix.yaodongli.app.mine;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.renvinix.yaodongli.app.exitprogram.QutApplication;
import com.renvinix.yaodongli.app.login.UserSession;
import com.renvinix.yaodongli.app.startup.AppConfig;
import com.renvinix.yaodongli.app.ui.IncludeListView;
import com.renvinix.yaodongli.app.ui.YDLActionbar;
import com.renvinix.yaodongli.data.orderdetail.OrderDetail;
import com.renvinix.yaodongli.data.orderdetail.OrderDetailApi;
import com.renvinix.yaodongli.data.share.ShareApi;
import com.renvinix.yaogeili.R;
import com.raldalia.core.service.ServiceManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailOrderActivity extends Activity {

	TextView shopNameView;
	TextView numberView;
	TextView timeView;
	TextView consigneeView;
	TextView phoneView;
	TextView addressView;
	IncludeListView medicineList;
	TextView moneyView;
	TextView statusView;

	ScrollView scrollView;
	RelativeLayout bottomLayout;
	TextView noNetworkView;
	Button detailButton;
	Button shareButton;
	Button backButton;
	Button shareGrayButton;

	/**
	 * The order last passed to showOrder; it stays null until a load succeeds.
	 */
	OrderDetail order;

	/**
	 * Share content filled by ShareInfoLoader on an "ok" reply and read by shareOrder, so these
	 * stay null until such a reply arrives.
	 */
	String shareTitle;
	String shareText;
	String shareImageUrl;
	String shareUrl;
	boolean shareEnabled;

	LinearLayout loadingLayout;
	LinearLayout twoButtonLayout;
	TextView couponView;
	LinearLayout couponLayout;
	private YDLActionbar actionBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_order_activity);
		QutApplication.getInstance().addActivity(this);
		PushAgent.getInstance(this).onAppStart();
		initViews();
	}
	/**
	 * Chooses the share label for a done order: the red-packet text when true, the plain share
	 * text when false.
	 */
	private void setButtonLabel(boolean shareEnabled, Button shareButton) {
		if(shareEnabled){
			shareButton.setText(MyOrderHistory.shareRedPacketText);

		} else if (!shareEnabled){
			shareButton.setText(MyOrderHistory.shareText);
		}
	}
	private void initViews() {
		actionBar = (YDLActionbar) findViewById(R.id.action_bar);
		actionBar.setTitle("订单详情");
		actionBar.showBackButton();
		actionBar.setBackListener(new DetailOrderBackListener(DetailOrderActivity.this));
		couponLayout = (LinearLayout) findViewById(R.id.ll_order_detail_coupon);
		loadingLayout = (LinearLayout) findViewById(R.id.pb_tips_my_order_detail);
		loadingLayout.setVisibility(View.VISIBLE);
		twoButtonLayout = (LinearLayout) findViewById(R.id.ll_two_button);
		couponView = (TextView) findViewById(R.id.tv_order_coupon);
		addressView = (TextView) findViewById(R.id.tv_order_address);
		phoneView = (TextView) findViewById(R.id.tv_order_phone);
		consigneeView = (TextView) findViewById(R.id.tv_order_consignee);

		moneyView = (TextView) findViewById(R.id.tv_order_detail_money);
		numberView = (TextView) findViewById(R.id.tv_order_detail_number);
		statusView = (TextView) findViewById(R.id.tv_order_detail_status);
		timeView = (TextView) findViewById(R.id.tv_order_detail_time);
		shopNameView = (TextView) findViewById(R.id.tv_order_shop_name);

		medicineList = (IncludeListView) findViewById(R.id.lv_order_medicine);
		medicineList.setEnabled(false);

		detailButton = (Button) findViewById(R.id.bt_order_detail);
		backButton = (Button) findViewById(R.id.one_back_index);

		shareButton = (Button) findViewById(R.id.bt_order_detail_share);
		shareGrayButton = (Button) findViewById(R.id.bt_order_detail_share_gray);
		scrollView = (ScrollView) findViewById(R.id.sl_detail);
		bottomLayout = (RelativeLayout) findViewById(R.id.rl_bottom);

		noNetworkView = (TextView) findViewById(R.id.tv_no_network);

		bindListeners();

		Intent intent = getIntent();
		// Flags of exactly 1 mean the id comes from the "id" extra, defaulting to 1. Otherwise the
		// session's orderId is used if it is non-zero. With neither, no load starts and only the
		// loading layout stays visible.
		if(intent.getFlags() == 1){
			int id = intent.getIntExtra("id", 1);
			new OrderDetailLoader(id).execute();
		}else if(UserSession.orderId != 0){
			int orderId = UserSession.orderId;
			new OrderDetailLoader(orderId).execute();
		}
		// Hiding these after execute is fine because onPostExecute runs on this main thread and
		// cannot run until onCreate returns, so it always re-shows them after this point.
		scrollView.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
	}

	private void bindListeners() {
		shareButton.setOnClickListener(new DetailOrderShareClickListener(this));
		detailButton.setOnClickListener(new DetailOrderDetailClickListener(this));
		backButton.setOnClickListener(new DetailOrderBackIndexClickListener(this));
	}

	/* 友盟页面统计 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(DetailOrderActivity.this);
		MobclickAgent.onPageStart("DetailOrderActivity");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(DetailOrderActivity.this);
		MobclickAgent.onPageEnd("DetailOrderActivity");
	}

	/**
	 * Builds the share dialog from the share fields, so it must run only after they are filled;
	 * ShareInfoLoader calls it right after setting them. The image path is joined to
	 * AppConfig.IMAGE_BASE_URL by plain concatenation.
	 */
	private void shareOrder(){
		 ShareSDK.initSDK(this);
		    OnekeyShare oks = new OnekeyShare();
		    oks.disableSSOWhenAuthorize();

		    oks.setNotification(com.raldalia.R.drawable.icon_smail, getString(com.raldalia.R.string.app_name));
		    oks.setTitle(shareTitle);
		    oks.setText(shareText);
		    oks.setImageUrl(AppConfig.IMAGE_BASE_URL + shareImageUrl);
		    //url为要分享网页位置
		    oks.setUrl(shareUrl);
		    oks.show(this);
	}

	/*
	 * 后台获取分享内容，以及是否可分享检查
	 */
	class ShareInfoLoader extends AsyncTask<String, Void, JSONObject>{
		private int shareId;
		private Button shareButton;
		private Context context;
		TextView shareAddressView;
		boolean sharePending;

		public ShareInfoLoader(boolean sharePending, int shareId, Button shareButton, Context context, TextView shareAddressView){
			this.shareId = shareId;
			this.shareButton = shareButton;
			this.context = context;
			this.shareAddressView = shareAddressView;
			this.sharePending = sharePending;
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject shareInfo = requestShareInfo(params);
			return shareInfo;
		}

		/**
		 * Runs on the background thread and ignores the params given to execute. The id is sent as
		 * text, so 12 becomes "12", together with the pending flag from the constructor.
		 */
		protected JSONObject requestShareInfo(String... params) {
			ShareApi api = (ShareApi) ServiceManager.getInstance().getService(ShareApi.class);
			return api.getShareInfo(shareId+"", sharePending);
		}

		@Override
		protected void onPostExecute(JSONObject shareInfo) {
			super.onPostExecute(shareInfo);
			// The gray button is swapped for the live one on every reply, including a null one.
			shareGrayButton.setVisibility(View.GONE);
			shareButton.setVisibility(View.VISIBLE);
			// A null reply only shows the toast; the share fields keep their old values and no
			// dialog opens.
			if(shareInfo == null){
				Toast.makeText(context, "网络连接不畅，稍后再试", Toast.LENGTH_SHORT).show();
			}else {
				try {
					// Only an "ok" status fills the share fields and opens the dialog; any other
					// status leaves the button swap as the only effect. A missing key throws
					// JSONException, which is logged, and the dialog is skipped.
					if(shareInfo.getString("status").equals("ok")){
						JSONObject anchorInfo = shareInfo.getJSONObject("anchorInfo");
						shareUrl = anchorInfo.getString("url");
						shareImageUrl = anchorInfo.getString("imageUrl");
						shareTitle = anchorInfo.getString("title");
						shareText = anchorInfo.getString("description");
						shareButton.setText(MyOrderHistory.shareText);
						shareOrder();

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}


		}
	}


	/*
	 * 后台获取订单详情解析显示
	 */
	private class OrderDetailLoader extends AsyncTask<String, Void, OrderDetail> {
		private int orderId;
		public OrderDetailLoader(int orderId) {
			this.orderId = orderId;
		}

		@Override
		protected OrderDetail doInBackground(String... params) {
			OrderDetail order = loadOrder(params);
			return order;
		}

		/**
		 * Called from doInBackground, so the API call runs off the main thread. The params are
		 * unused and the id comes from the constructor.
		 */
		protected OrderDetail loadOrder(String... params) {
			OrderDetailApi api = (OrderDetailApi) ServiceManager.getInstance()
					.getService(OrderDetailApi.class);
			OrderDetail order = api.getOrderDetail(orderId);
			return order;
		}

		@Override
		protected void onPostExecute(OrderDetail order) {
			super.onPostExecute(order);
			// The loading layout is hidden on both paths. A null order shows only the no-network
			// view and leaves the details and bottom bar hidden.
			loadingLayout.setVisibility(View.GONE);
			if(order == null){
				noNetworkView.setVisibility(View.VISIBLE);
			}else{
				scrollView.setVisibility(View.VISIBLE);
				bottomLayout.setVisibility(View.VISIBLE);
				showOrder(order);
			}
		}

	}
	private void showOrder(OrderDetail order) {

		this.order = order;
		numberView.setText("" + order.getNumber());
		timeView.setText(order.getTime());


		// Each status sets its own text. "preparing" swaps the two-button row for the back button,
		// "done" turns the text red and picks the share label, and "canceled" hides the share
		// button. Any other status shows the raw status string and also hides the share button. A
		// null status would throw here.
		if (order.getStatus().equals("preparing")) {
			backButton.setVisibility(View.VISIBLE);
			twoButtonLayout.setVisibility(View.GONE);
			statusView.setText(MyOrderHistory.preparingText);
		} else if (order.getStatus().equals("done")) {
			statusView.setText(MyOrderHistory.doneText);
			statusView.setTextColor(Color.RED);
			setButtonLabel(order.isRedPacketShare(), shareButton);
		} else if (order.getStatus().equals("delivering")) {
			statusView.setText(MyOrderHistory.deliveringText);

		} else if (order.getStatus().equals("canceled")) {
			statusView.setText(MyOrderHistory.canceledText);
			shareButton.setVisibility(View.GONE);
		}  else {
			statusView.setText(order.getStatus());
			shareButton.setVisibility(View.GONE);
		}
		consigneeView.setText(order.getConsignee());
		phoneView.setText(order.getPhone());
		addressView.setText(order.getAddress());

		shopNameView.setText(order.getShopName());

		// A null coupon or the literal "null" text signals no coupon.
		if(order.getCoupon() == null || order.getCoupon().equals("null")){
			couponLayout.setVisibility(View.GONE);
			moneyView.setText("￥" + order.getTotalPrice());
		} else {
			couponLayout.setVisibility(View.VISIBLE);
			couponView.setText("￥" + order.getCoupon());
			String totalPrice = order.getTotalPrice();
			String couponMoney = order.getCoupon();
			// Both prices are parsed as doubles and the difference is kept to one decimal; for
			// example, a total of "25.5" minus a coupon of "10" gives "15.5".
			String money = String.format(Locale.US, "%.1f", Double.valueOf(totalPrice)-Double.valueOf(couponMoney));
			// The text is formatted with '.' as the decimal separator so it parses again.
			if( Double.valueOf(money) <= 0){
				moneyView.setText("￥0.0");
			} else {
				moneyView.setText("￥" + money);
			}
		}

		// The adapter is attached to the list before it receives its data and is then notified, so
		// the list redraws with the order's medicines.
		ArrayList medicines = order.getMedicines();
		MedicineListAdapter adapter = new MedicineListAdapter();
		medicineList.setAdapter(adapter);
		adapter.setData(medicines);
		adapter.notifyDataSetChanged();

		// Posted to the view's queue, so the runnable runs after showOrder returns and the text
		// and adapter above are already in place.
		scrollView.post(new DetailOrderScrollRunnable(this));


	}

}
