/*
 * Shows the details of one order whose id comes from the fragment argument "id". OrderDetailTask
 * fetches the order through OrderDetailApi off the UI thread, and showResult either reveals the
 * content and calls showOrder or shows the no-network text. showOrder fills the text fields, sets
 * button visibility by order status, works out the amount shown when a coupon applies, lists at
 * most two medicines with a toggle for more, and collects the items that need a prescription or
 * identity photo. onCreateView runs initViews, which looks up every view and starts the load,
 * before bindClickListeners attaches listeners that each receive this fragment.
 */
package com.renvinix.yaodongli.app.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvinix.yaodongli.app.ui.IncludeListView;
import com.renvinix.yaodongli.framework.ebussiness.OrderDetailApi;
import com.renvinix.yaodongli.framework.ebussiness.OrderItem;
import com.renvinix.yaodongli.framework.ebussiness.OrderStatusItem;
import com.renvinix.yaogeili.R;
import com.raldalia.core.service.ServiceFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Locale;

public class OrderDetailFragment extends Fragment {

	boolean flagPending = false;
	private View rootView;
	private TextView addressText;
	private TextView phoneText;
	private TextView consigneeText, noNetworkText;
	private TextView moneyText;
	private TextView orderNumberText, shopNameText;
	private TextView timeText, couponText, otcPhotoText;
	private TextView freightText, shopPriceText, setTimeText;//计划配送时间
	private TextView statusText, factTimeText;//实际配送时间,或者完成时间
	private LinearLayout factTimeLayout;
	private LinearLayout couponLayout, twoButtonLayout, loadingLayout;
	Button shareButton;
	private Button deleteButton, appraiseButton, remindButton;
	private Toast toast;
	ScrollView detailScrollView;
	private RelativeLayout bottomLayout;
	private IncludeListView medicineListView;
	/**
	 * orderItems holds every item of the order; prescriptionItems holds the items of drug type 3
	 * or 4 plus any other item whose ephedrine flag is 1.
	 */
	ArrayList orderItems, prescriptionItems;
	MedicineListAdapter medicineAdapter;
	/**
	 * Set while showOrder scans the items; together they pick which upload hint otcPhotoText
	 * shows.
	 */
	private boolean hasOtcDrug = false, hasPrescriptionDrug = false;
	TextView checkShowText;
	private LinearLayout checkShowLayout;
	/**
	 * Static, and replaced in each initViews call with a callback bound to that fragment instance,
	 * so it refers to the most recently created view.
	 */
	public static OrderStatusFragment.StatusCallback refreshListener;
	OrderStatusItem orderItem;

	public OrderDetailFragment() {

	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_order_detail, container,
				false);
		// initViews must come first: it assigns the button and view fields that bindClickListeners
		// attaches listeners to.
		initViews();
		bindClickListeners();
		return rootView;
	}

	private void initViews() {

		couponLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_order_detail_coupon);
		loadingLayout = (LinearLayout) rootView
				.findViewById(R.id.pb_tips_my_order_detail);
		// Stays visible until showResult runs; for a skipped request it is never hidden.
		loadingLayout.setVisibility(View.VISIBLE);
		twoButtonLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_two_button);
		couponText = (TextView) rootView.findViewById(R.id.tv_order_coupon);
		addressText = (TextView) rootView.findViewById(R.id.tv_order_address);
		phoneText = (TextView) rootView.findViewById(R.id.tv_order_phone);
		consigneeText = (TextView) rootView
				.findViewById(R.id.tv_order_consignee);
		moneyText = (TextView) rootView
				.findViewById(R.id.tv_order_detail_money);
		orderNumberText = (TextView) rootView
				.findViewById(R.id.tv_order_detail_number);
		statusText = (TextView) rootView.findViewById(R.id.tv_order_detail_status);
		timeText = (TextView) rootView.findViewById(R.id.tv_order_detail_time);
		shopNameText = (TextView) rootView.findViewById(R.id.tv_order_shop_name);//商店名称
		freightText = (TextView) rootView.findViewById(R.id.tv_order_freight);//运费
		shopPriceText = (TextView) rootView.findViewById(R.id.tv_order_shop_price);//商品总额

		medicineListView = (IncludeListView) rootView
				.findViewById(R.id.lv_order_medicine);
		otcPhotoText = (TextView) rootView.findViewById(R.id.tv_otc_photo);
		setTimeText = (TextView) rootView.findViewById(R.id.tv_set_time);//计划送达时间
		factTimeLayout = (LinearLayout) rootView.findViewById(R.id.ll_fact_timme);
		factTimeText = (TextView) rootView.findViewById(R.id.tv_fact_time);//完成时间

		shareButton = (Button) rootView.findViewById(R.id.bt_order_detail_share);
		deleteButton = (Button) rootView.findViewById(R.id.bt_order_detail_delete);
		appraiseButton = (Button) rootView.findViewById(R.id.bt_order_detail_appraise);
		remindButton = (Button) rootView.findViewById(R.id.bt_detail_remind);
		detailScrollView = (ScrollView) rootView.findViewById(R.id.sl_detail);
		bottomLayout = (RelativeLayout) rootView.findViewById(R.id.rl_bottom);
		noNetworkText = (TextView) rootView.findViewById(R.id.tv_no_network);
		checkShowText = (TextView) rootView.findViewById(R.id.tv_check_show);
		checkShowLayout = (LinearLayout) rootView
				.findViewById(R.id.ll_check_show);
		// The load starts only after every view field is assigned, because showResult and
		// showOrder write to them.
		loadOrderDetail();
		refreshListener = new OrderDetailRefreshCallback(this);

	}

	final void loadOrderDetail() {
		// getInt returns 0 when "id" is absent; 0 and -1 both skip the request, leaving the
		// loading view up and the content hidden.
		int orderId = this.getArguments().getInt("id");
		if (orderId != 0 && orderId != -1) {
			new OrderDetailTask(orderId).execute();
		}
		// The content stays hidden until showResult confirms the fetched order has a consignee.
		detailScrollView.setVisibility(View.GONE);
		bottomLayout.setVisibility(View.GONE);
	}

	private void bindClickListeners() {
		shareButton.setOnClickListener(new ShareButtonClickListener(this));//分享领红包
		remindButton.setOnClickListener(new RemindButtonClickListener(this));//提醒发货
		deleteButton.setOnClickListener(new DeleteButtonClickListener(this));
		appraiseButton.setOnClickListener(new AppraiseButtonClickListener(this));
		otcPhotoText.setOnClickListener(new OtcPhotoClickListener(this));
		medicineListView.setOnItemClickListener(new MedicineItemClickListener(this));
		checkShowText.setOnClickListener(new CheckShowClickListener(this));

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 77) {// 评论
			FragmentActivity ac = getActivity();
			// Only an OK result with a non-null intent counts as a finished review.
			if (resultCode == ac.RESULT_OK && data != null) {
				appraiseButton.setVisibility(View.GONE);
			}
		}else if (requestCode == 41) {// 领取红包
			FragmentActivity ac = getActivity();
			if (resultCode == ac.RESULT_OK && data != null) {
				shareButton.setText(MyOrderHistory.share);
			}
		}
	}

	private void setShareButton(boolean shared, Button button) {
		button.setText(MyOrderHistory.share);
	}

	/**
	 * A single Toast is reused, so rapid calls replace the text shown instead of queueing several
	 * toasts.
	 */
	public void showToast(String string) {
		if (toast == null) {
			toast = Toast.makeText(getActivity(), string,
					Toast.LENGTH_SHORT);
		} else {
			toast.setText(string);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		toast.show();
	}

	private void showOrder(OrderStatusItem item) {
		orderItem = item;
		// Concatenating with an empty string makes the value a String before it reaches setText.
		orderNumberText.setText(orderItem.getOrderNumber() + "");
		timeText.setText(orderItem.getOrderTime());
		shopNameText.setText(orderItem.getShopName());
		freightText.setText("￥" + orderItem.getFreight());
		shopPriceText.setText("￥" + orderItem.getShopPrice());
		setTimeText.setText(orderItem.getSetTime());
		factTimeText.setText(orderItem.getFactTime());// 订单完成时间

		// Preparing and delivering orders show only the remind button; done shows the finish time
		// and the share label; canceled hides only share; any other status shows its raw text.
		// Buttons a branch does not touch keep the visibility the layout gives them.
		if (orderItem.getStatus().equals("preparing")) {
			factTimeLayout.setVisibility(View.GONE);
			statusText.setText(MyOrderHistory.statusPreparing);
			deleteButton.setVisibility(View.GONE);
			shareButton.setVisibility(View.GONE);
			appraiseButton.setVisibility(View.GONE);
			remindButton.setVisibility(View.VISIBLE);
		} else if (orderItem.getStatus().equals("done")) {
			factTimeLayout.setVisibility(View.VISIBLE);
			// factTimeText was already set above; here a null finish time hides its whole row.
			String fact = orderItem.getFactTime();// 实际寄送时间
			if (fact != null) {
				factTimeText.setText(fact);
			}else{
				factTimeLayout.setVisibility(View.GONE);
			}
			statusText.setText(MyOrderHistory.statusDone);//已完成,记得按时用药哦
			statusText.setTextColor(Color.RED);
			setShareButton(orderItem.isShared(), shareButton);
		} else if (orderItem.getStatus().equals("delivering")) {
			factTimeLayout.setVisibility(View.GONE);
			statusText.setText(MyOrderHistory.statusDelivering);
			deleteButton.setVisibility(View.GONE);
			shareButton.setVisibility(View.GONE);
			appraiseButton.setVisibility(View.GONE);
			remindButton.setVisibility(View.VISIBLE);
		} else if (orderItem.getStatus().equals("canceled")) {//订单已取消
			factTimeLayout.setVisibility(View.GONE);
			statusText.setText(MyOrderHistory.statusCanceled);
			shareButton.setVisibility(View.GONE);
		} else {
			statusText.setText(orderItem.getStatus());
			shareButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
			appraiseButton.setVisibility(View.GONE);
		}
		// An appraised order never shows the appraise button, whatever its status.
		if (item.isAppraised() == true) {
			appraiseButton.setVisibility(View.GONE);
		}

		consigneeText.setText(orderItem.getConsignee());
		phoneText.setText(orderItem.getPhone());
		addressText.setText(orderItem.getAddress());
		// The coupon may arrive as the text "null", which is treated the same as a missing coupon.
		if (orderItem.getCoupon() == null
				|| orderItem.getCoupon().equals("null")) {
			couponLayout.setVisibility(View.GONE);
			moneyText.setText("￥" + orderItem.getTotalMoney());
		} else {
			couponLayout.setVisibility(View.VISIBLE);
			couponText.setText("－￥" + orderItem.getCoupon());
			// The goods price minus the coupon is rounded to one decimal. Locale.US keeps the
			// decimal point as '.', which Double.valueOf can parse. Example: price 12.5 and coupon
			// 15 give -2.5.
			double couponCount = Double
					.valueOf(String.format(Locale.US, "%.1f", Double.valueOf(orderItem.getShopPrice())
							- Double.valueOf(orderItem.getCoupon())));
			// When the coupon covers the goods in full, only the freight is shown as the amount
			// due; otherwise the order's total money is shown.
			if (couponCount <= 0) {
				moneyText.setText("￥" + orderItem.getFreight());
			} else {
				moneyText.setText("￥" + orderItem.getTotalMoney());
			}
		}

		orderItems = orderItem.getOrderItems();
		medicineAdapter = new MedicineListAdapter(getActivity());
		medicineListView.setAdapter(medicineAdapter);

		// Up to two items are shown in full; with more, only indices 0 and 1 are copied and
		// checkShowText is shown. Example: 5 items put 2 in the adapter.
		if (orderItems.size() <= 2 ) {
			checkShowText.setVisibility(View.GONE);
			medicineAdapter.setData(orderItems);
			medicineAdapter.notifyDataSetChanged();
		} else if (orderItems.size() > 2) {
			checkShowText.setVisibility(View.VISIBLE);
			ArrayList list = new ArrayList();
			for (int i = 0; i < orderItems.size(); i++) {
				if (i <= 1) {
					list.add(orderItems.get(i));
				}
			}
			medicineAdapter.setData(list);
			medicineAdapter.notifyDataSetChanged();
		}

		prescriptionItems = new ArrayList();
		// Type 3 or 4 sets hasPrescriptionDrug; any other type with ephedrine flag 1 sets
		// hasOtcDrug; both kinds go into prescriptionItems.
		for (int i = 0; i < orderItems.size(); i++) {
			if (((OrderItem) orderItems.get(i)).getDrugType() == 3
					|| ((OrderItem) orderItems.get(i)).getDrugType() == 4) {
				prescriptionItems.add(orderItems.get(i));
				hasPrescriptionDrug = true;
			} else {
				if (((OrderItem) orderItems.get(i)).getEphedrineFlag() == 1) {
					prescriptionItems.add(orderItems.get(i));
					hasOtcDrug = true;
				}
			}
		}
		if (prescriptionItems != null && prescriptionItems.size() > 0) {
			// When both kinds are present, the combined hint asks for a prescription and an
			// identity card.
			if (hasOtcDrug && hasPrescriptionDrug) {
				otcPhotoText.setText("购买处方药和麻黄碱类药品,需要上传处方与身份证\n点击查看特殊药品列表,上传照片");
			} else if (hasPrescriptionDrug) {
				otcPhotoText.setText("购买处方药，需要上传处方\n点击查看特殊药品列表,上传照片");
			} else if (hasOtcDrug) {
				otcPhotoText.setText("购买麻黄碱类药品，需要上传身份证\n点击查看特殊药品列表,上传照片");
			}
			flagPending = false;
		} else {
			// Hidden when the order has no special items.
			otcPhotoText.setVisibility(View.GONE);
		}


		// Posting defers the runnable to the UI thread's queue, so it runs after this method and
		// after the view updates queued by the new list data.
		detailScrollView.post(new ScrollTopRunnable(this));

	}

	private class OrderDetailTask extends
			AsyncTask<String, Void, OrderStatusItem> {
		/**
		 * Passed in through the constructor because execute() supplies no arguments.
		 */
		private int orderId;
		@Override
		protected OrderStatusItem doInBackground(String... urls) {
			return fetchOrder(urls);
		}

		@Override
		protected void onPostExecute(OrderStatusItem result) {
			showResult(result);
		}

		public OrderDetailTask(int orderId) {
			this.orderId = orderId;
		}

		protected OrderStatusItem fetchOrder(String... urls) {
			OrderDetailApi apis = (OrderDetailApi) ServiceFactory.getInstance().getService(OrderDetailApi.class);
			return apis.getOrderDetail(orderId);
		}

		protected void showResult(OrderStatusItem result) {
			OrderStatusItem item = result;
			super.onPostExecute(item);
			loadingLayout.setVisibility(View.GONE);
			// A null result and an order without a consignee are both handled as a failed load:
			// the no-network text shows and the content stays hidden.
			if (item == null) {
				noNetworkText.setVisibility(View.VISIBLE);
			} else {
				if (item.getConsignee() != null) {
					detailScrollView.setVisibility(View.VISIBLE);
					bottomLayout.setVisibility(View.VISIBLE);
					showOrder(item);
				} else {
					noNetworkText.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking for analytics starts here and ends in onPause.
		MobclickAgent.onPageStart("OrderDetailFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("OrderDetailFragment");
	}
}
