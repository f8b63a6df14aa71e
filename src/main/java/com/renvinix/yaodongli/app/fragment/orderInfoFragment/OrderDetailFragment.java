/*
 * Shows one order's details. It fetches the order named by the "id" argument with
 * FetchOrderStatusTask, and onOrderStatus either shows the no-network text or passes the result to
 * bindOrderDetail. bindOrderDetail fills the text views, picks the action buttons from the order
 * state, works out the payable amount, lists the medicines and builds the special-drug photo hint.
 * Click and touch handling lives in separate listener classes that each receive this fragment. It
 * shares state with OrderStatusFragment through AppFlags and two static callbacks: it publishes
 * reloadListener so the status page can make it refetch, and it calls that page's
 * detailRefreshCallback after an evaluation result.
 */
package com.renvinix.yaodongli.app.fragment.orderInfoFragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.renvinix.yaodongli.app.activity.CartListActivity;
import com.renvinix.yaodongli.app.activity.DetailOrderActivity;
import com.renvinix.yaodongli.app.activity.OrderHistoryListActivity;
import com.renvinix.yaodongli.app.adapter.OrderDetailAdapter;
import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.app.callback.order.MedicineCallback;
import com.renvinix.yaodongli.app.customView.ui.IncludeListView;
import com.renvinix.yaodongli.app.global.AppFlags;
import com.renvinix.yaodongli.app.global.YDLApplication;
import com.renvinix.yaodongli.app.task.order.FetchOrderStatusTask;
import com.renvinix.yaodongli.framework.entity.LocationManager;
import com.renvinix.yaodongli.framework.entity.OrderItem;
import com.renvinix.yaodongli.framework.entity.OrderStatusItem;
import com.renvinix.yaogeili.R;
import com.raldalia.core.util.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONObject;

/**
 * 展示订单具体内容,状态等信息.
 */
public class OrderDetailFragment extends Fragment implements JsonResultCallback, MedicineCallback {
    private View rootView;
    ScrollView scrollView;
    private RelativeLayout bottomLayout;
    private Toast toast;
    /**
     * 优惠券金额
     */
    private TextView couponText;
    /**
     * 收货地址
     */
    private TextView addressText;
    /**
     * 收货手机号
     */
    private TextView phoneText;
    /**
     * 收货人名字
     */
    private TextView consigneeText;
    /**
     * 应付金额
     */
    private TextView moneyText;
    /**
     * 订单编号
     */
    private TextView orderNumberText;
    /**
     * 订单状态
     */
    private TextView statusText;
    /**
     * 下单时间
     */
    private TextView timeText;
    /**
     * 药房名字
     */
    private TextView shopNameText;
    /**
     * 配送费
     */
    private TextView freightText;
    /**
     * 备注
     */
    private TextView remarksText;
    /**
     * 订单药品列表
     */
    private IncludeListView medicineList;
    /**
     * 商品原价显示
     */
    private TextView shopPriceText;
    /**
     * 特殊药品显示
     */
    private TextView otcPhotoText;
    /**
     * 优惠券显示
     */
    private LinearLayout couponLayout;
    /**
     * 客人期望送达的时间
     */
    private TextView setTimeText;
    /**
     * 实际送达时间
     */
    private LinearLayout factTimeLayout;
    private TextView factTimeText;
    /**
     * 进入页面先显示"正在加载"
     */
    private LinearLayout loadingLayout;
    private TextView noNetworkText;
    /**
     * Set by bindOrderDetail; onJsonResult reads its address, so an order must already be bound
     * before a stockout or success reply arrives.
     */
    OrderStatusItem orderStatus;
    /**
     * Read from the arguments on each loadOrderDetail call; 0 and -1 start no fetch.
     */
    private int orderId;
    /**
     * Full item list of the bound order; the adapter may show only its first two entries.
     */
    ArrayList orderItems;
    OrderDetailAdapter medicineAdapter;
    /**
     * 分享, 删除, 评价, 提醒
     */
    private Button shareButton, deleteButton, appraiseButton, remindButton;
    TextView checkShowText;
    /**
     * Items that need an uploaded photo, rebuilt on each bindOrderDetail call.
     */
    ArrayList prescriptionItems;
    /**
     * Set to false by bindOrderDetail whenever the order has items that need a photo.
     */
    boolean hintDismissed;
    /**
     * 订单中是否有处方药 / 麻黄碱类药品
     */
    private boolean hasPrescriptionDrug, hasEphedrineDrug;

    /**
     * initViews must run before bindListeners, because the listeners are attached to the views it
     * looks up; initViews may also start the first fetch.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order_detail, container, false);
        initViews();
        bindListeners();
        return rootView;
    }

    private void initViews() {
        couponLayout = (LinearLayout) rootView.findViewById(R.id.ll_order_detail_coupon);
        loadingLayout = (LinearLayout) rootView.findViewById(R.id.ll_order_detail_loading);
        loadingLayout.setVisibility(View.VISIBLE);

        couponText = (TextView) rootView.findViewById(R.id.tv_order_coupon);
        addressText = (TextView) rootView.findViewById(R.id.tv_order_address);
        phoneText = (TextView) rootView.findViewById(R.id.tv_order_phone);
        consigneeText = (TextView) rootView.findViewById(R.id.tv_order_consignee);
        moneyText = (TextView) rootView.findViewById(R.id.tv_order_detail_money);
        orderNumberText = (TextView) rootView.findViewById(R.id.tv_order_detail_number);
        statusText = (TextView) rootView.findViewById(R.id.tv_order_detail_status);
        timeText = (TextView) rootView.findViewById(R.id.tv_order_detail_time);
        shopNameText = (TextView) rootView.findViewById(R.id.tv_order_shop_name);
        freightText = (TextView) rootView.findViewById(R.id.tv_order_freight);
        remarksText = (TextView) rootView.findViewById(R.id.tv_order_remarks);
        medicineList = (IncludeListView) rootView.findViewById(R.id.ilv_order_medicine);
        shopPriceText = (TextView) rootView.findViewById(R.id.tv_order_shop_price);
        otcPhotoText = (TextView) rootView.findViewById(R.id.tv_otc_photo);
        setTimeText = (TextView) rootView.findViewById(R.id.tv_set_time);
        factTimeLayout = (LinearLayout) rootView.findViewById(R.id.ll_fact_time);
        factTimeText = (TextView) rootView.findViewById(R.id.tv_fact_time);
        shareButton = (Button) rootView.findViewById(R.id.btn_order_detail_share);
        deleteButton = (Button) rootView.findViewById(R.id.btn_order_detail_delete);
        appraiseButton = (Button) rootView.findViewById(R.id.btn_order_detail_appraise);
        remindButton = (Button) rootView.findViewById(R.id.btn_detail_remind);
        scrollView = (ScrollView) rootView.findViewById(R.id.sv_order_detail);
        bottomLayout = (RelativeLayout) rootView.findViewById(R.id.rl_order_detail_bottom);
        noNetworkText = (TextView) rootView.findViewById(R.id.tv_no_network);
        checkShowText = (TextView) rootView.findViewById(R.id.tv_check_show);

        // When the shared flag says the order is finished, no fetch starts here and the loading
        // view stays up; OrderStatusFragment calls reloadListener.reload() once it sees a done or
        // canceled state.
        if (!AppFlags.orderFinished) {
            loadOrderDetail();
        }

        // 供订单状态页通知本页重新加载详情
        reloadListener = new DetailReloadListener(this);
    }

    // 加载订单详情
    final void loadOrderDetail() {
        // getArguments() must return a bundle; an id of 0 or -1 starts no task, so onOrderStatus
        // is not called from here and the loading view stays visible.
        Bundle bundle = getArguments();
        orderId = bundle.getInt("id");
        if (orderId != 0 && orderId != -1) {
            FetchOrderStatusTask task = new FetchOrderStatusTask(OrderDetailFragment.this, orderId);
            task.execute();
        }

        // The content and the bottom bar are hidden on every call, reloads included, until
        // onOrderStatus shows them again for a result that has a consignee.
        scrollView.setVisibility(View.GONE);
        bottomLayout.setVisibility(View.GONE);
    }

    /**
     * Static so OrderStatusFragment can reach the current detail page; it is null until an
     * OrderDetailFragment runs initViews, so a reload() call before then throws
     * NullPointerException.
     */
    public static OrderStatusFragment.DetailReloadCallback reloadListener;
    private void bindListeners() {
        // The red-packet icon is a static view of DetailOrderActivity, so these two listeners are
        // attached to a view outside this fragment's layout.
        DetailOrderActivity.redPacketsIcon.setOnClickListener(new ShareClickListener(this));

        DetailOrderActivity.redPacketsIcon.setOnTouchListener(new DetailTouchListener(this));

        remindButton.setOnClickListener(new WaitClickListener(this));

        deleteButton.setOnClickListener(new SubmitClickListener(this));

        appraiseButton.setOnClickListener(new EvaluateClickListener(this));
        otcPhotoText.setOnClickListener(new OtcClickListener(this));

        medicineList.setOnItemClickListener(new MedicineItemClickListener(this));

        checkShowText.setOnClickListener(new RefreshClickListener(this));

        // 滑动时红包半透明
        scrollView.setOnTouchListener(new ScrollAlphaListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 77 and 41 act only with RESULT_OK and a non-null data Intent. After an
        // evaluation, OrderStatusFragment.detailRefreshCallback must already be set by the status
        // page's initViews.
        if (requestCode == 77 && resultCode == Activity.RESULT_OK && data != null) {
            // 已评价的订单
            appraiseButton.setVisibility(View.GONE);
            // 通知订单状态页刷新
            OrderStatusFragment.detailRefreshCallback.refresh();
        } else if (requestCode == 41 && resultCode == Activity.RESULT_OK && data != null) {
            // 已分享的订单
            shareButton.setText(OrderHistoryListActivity.messageText6);
        }
    }

    @Override
    public void onJsonResult(JSONObject jsonObject, int type) {
        // Missing keys read as the "" defaults, so a reply without status or tip takes no action.
        String status = JsonUtil.getString(jsonObject, "status", "");
        if (status.equals("ok")) {
            String tip = JsonUtil.getString(jsonObject, "tip", "");
            String message = JsonUtil.getString(jsonObject, "message", "");
            if (tip.equals("shortage")) {
                // 个别药品缺货,只提示
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            } else if (tip.equals("superzone")) {
                // As with shortage, only the server message is shown.
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            } else if (tip.equals("stockout")) {
                // 订单中药品都缺货

                // 跳到购物车并提示
                startActivity(new Intent(getActivity(), CartListActivity.class));
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                // The cart opens with the location marked ready, a cart refresh requested and the
                // location name set to this order's address.
                LocationManager.getInstance(YDLApplication.appContext).locationReady = true;
                AppFlags.cartNeedsRefresh = true;
                LocationManager.getInstance(YDLApplication.appContext).setLocationName(orderStatus.getAddress());

            } else if (tip.equals("success")) {
                // 成功
                startActivity(new Intent(getActivity(), CartListActivity.class));
                // Same cart handoff as stockout, but without a toast.
                LocationManager.getInstance(YDLApplication.appContext).locationReady = true;
                AppFlags.cartNeedsRefresh = true;
                LocationManager.getInstance(YDLApplication.appContext).setLocationName(orderStatus.getAddress());
            }
        }
    }

    /**
     * One Toast is reused, so a quick second call replaces the text on screen instead of queueing
     * another toast.
     */
    public void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are reported under the fixed name "OrderDetailFragment" to both
        // analytics services, in onResume and onPause.
        MobclickAgent.onPageStart("OrderDetailFragment");
        StatService.onResume(OrderDetailFragment.this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("OrderDetailFragment");
        StatService.onPause(OrderDetailFragment.this);
    }

    // 订单详情查询回调
    @Override
    public void onOrderStatus(OrderStatusItem orderStatus) {
        // The loading view is hidden for every result. A null item, or one without a consignee,
        // counts as a failed load: it shows the no-network text and leaves the content hidden.
        loadingLayout.setVisibility(View.GONE);
        if (orderStatus == null) {
            noNetworkText.setVisibility(View.VISIBLE);
        } else if(orderStatus.getConsignee() != null){
            scrollView.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            bindOrderDetail(orderStatus);
        } else {
            noNetworkText.setVisibility(View.VISIBLE);
        }
    }

    private void bindOrderDetail(OrderStatusItem item) {
        // Keeps the item for onJsonResult; getState() must be non-null, since every branch below
        // calls equals on it.
        orderStatus = item;
        orderNumberText.setText(orderStatus.getId() + "");
        timeText.setText(orderStatus.getCreatedAt());
        shopNameText.setText(orderStatus.getPharmacy());
        // Prices are shown as returned, only prefixed with the yuan sign.
        freightText.setText("￥" + orderStatus.getDeliveryCost());
        // 商品原价
        shopPriceText.setText("￥" + orderStatus.getOrderPrice());
        setTimeText.setText(orderStatus.getSpecifiedDoneTime());

        // 实际送达时间
        factTimeText.setText(orderStatus.getDeliveryTimeCost());

        // preparing and delivering show only the remind button; done and canceled show delete, and
        // appraise unless the shared evaluated flag is set; only done also shows the actual-time
        // row and the red-packet icon.
        if (orderStatus.getState().equals("preparing")) {
            factTimeLayout.setVisibility(View.GONE);
            statusText.setText(OrderHistoryListActivity.messageText1);
            deleteButton.setVisibility(View.GONE);
            appraiseButton.setVisibility(View.GONE);
            remindButton.setVisibility(View.VISIBLE);
        } else if (orderStatus.getState().equals("done")) {
            // 已完成
            factTimeLayout.setVisibility(View.VISIBLE);
            // For done orders the actual-time row stays visible only when the delivery time is
            // non-null.
            String factString = orderStatus.getDeliveryTimeCost();
            if (factString != null) {
                factTimeText.setText(factString);
            } else {
                factTimeLayout.setVisibility(View.GONE);
            }

            statusText.setText(OrderHistoryListActivity.messageText2);
            statusText.setTextColor(Color.RED);
            // "已送到"订单需要有删除和评价按钮
            deleteButton.setVisibility(View.VISIBLE);
            remindButton.setVisibility(View.GONE);
            // OrderStatusFragment sets this shared flag after a successful evaluation, and also
            // when its progress list comes back empty.
            if (AppFlags.orderEvaluated) {
                appraiseButton.setVisibility(View.GONE);
            } else {
                appraiseButton.setVisibility(View.VISIBLE);
            }
            // 已完成订单显示"红包"图标
            DetailOrderActivity.redPacketsIcon.setVisibility(View.VISIBLE);
        } else if (orderStatus.getState().equals("delivering")) {
            factTimeLayout.setVisibility(View.GONE);
            statusText.setText(OrderHistoryListActivity.messageText5);
            // "配送中"订单需要有"催单"按钮
            deleteButton.setVisibility(View.GONE);
            appraiseButton.setVisibility(View.GONE);
            remindButton.setVisibility(View.VISIBLE);
        } else if (orderStatus.getState().equals("canceled")) {
            // 取消的订单显示删除按钮
            factTimeLayout.setVisibility(View.GONE);
            statusText.setText(OrderHistoryListActivity.messageText3);
            deleteButton.setVisibility(View.VISIBLE);
            remindButton.setVisibility(View.GONE);
            if (AppFlags.orderEvaluated) {
                appraiseButton.setVisibility(View.GONE);
            } else {
                appraiseButton.setVisibility(View.VISIBLE);
            }
        } else {
            // An unknown state is shown as its raw string; the remind button and the actual-time
            // row keep the visibility they already had.
            statusText.setText(orderStatus.getState());
            deleteButton.setVisibility(View.GONE);
            appraiseButton.setVisibility(View.GONE);
        }

        // The server's evaluated flag hides the appraise button whatever the state branch chose.
        if (orderStatus.isEvaluated()) {
            appraiseButton.setVisibility(View.GONE);
        }

        consigneeText.setText(orderStatus.getConsignee());
        phoneText.setText(orderStatus.getPhone());
        addressText.setText(orderStatus.getAddress());
        remarksText.setText(orderStatus.getRemark());

        // A coupon of null or of the text "null" counts as no coupon, and the customer price is
        // shown as the payable amount.
        if (orderStatus.getCoupon() == null || orderStatus.getCoupon().equals("null")) {
            couponLayout.setVisibility(View.GONE);
            // 应付金额
            moneyText.setText("￥" + orderStatus.getCustomerPrice());
        } else {
            couponLayout.setVisibility(View.VISIBLE);
            couponText.setText("－￥" + orderStatus.getCoupon());

            // 原价减去优惠券后不大于0时,只显示配送费
            String morePriceString = String.format(Locale.US, "%.1f", Double.valueOf(orderStatus.getOrderPrice()) - Double.valueOf(orderStatus.getCoupon()));
            // The difference is rounded to one decimal before the comparison. Price 20 with coupon
            // 25 gives "-5.0", and price 20.04 with coupon 20 gives "0.0"; both show only the
            // delivery cost, while a positive result shows the customer price. Both strings must
            // parse as numbers, or Double.valueOf throws NumberFormatException.
            Double morePrice = Double.valueOf(morePriceString);
            if (morePrice > 0) {
                moneyText.setText("￥" + orderStatus.getCustomerPrice());
            } else {
                moneyText.setText("￥" + orderStatus.getDeliveryCost());
            }

        }

        orderItems = orderStatus.getOrderItems();
        // The adapter gets the full list here, but the setItems call below replaces what it shows.
        medicineAdapter = new OrderDetailAdapter(getActivity(), orderStatus.getOrderItems(), orderStatus.getState(), orderId);
        medicineList.setAdapter(medicineAdapter);

        // 根据药品个数决定是否显示更多按钮
        if (orderItems.size() <= 2) {
            // With two or fewer items, every item is shown and the show-more text is hidden.
            checkShowText.setVisibility(View.GONE);
            medicineAdapter.setItems(orderItems);
            medicineAdapter.notifyDataSetChanged();
        } else if (orderItems.size() > 2) {
            // With more items, only indices 0 and 1 are copied: five items show two rows, and the
            // show-more text appears.
            checkShowText.setVisibility(View.VISIBLE);
            ArrayList subList = new ArrayList<>();
            for (int i = 0; i < orderItems.size(); i++) {
                if (i <= 1) {
                    subList.add(orderItems.get(i));
                }
            }
            medicineAdapter.setItems(subList);
            medicineAdapter.notifyDataSetChanged();
        }

        // 有处方药或麻黄碱类药品时,显示上传照片的提示
        prescriptionItems = new ArrayList<>();
        // otc 3 or 4 marks a prescription drug and specialId 1 an ephedrine-type drug; because of
        // the else-if, an item that matches both counts only as prescription.
        int size = orderItems.size();
        for (int i = 0; i < size; i++) {
            if (((OrderItem) orderItems.get(i)).getOtc() == 3 || ((OrderItem) orderItems.get(i)).getOtc() == 4) {
                prescriptionItems.add(orderItems.get(i));
                hasPrescriptionDrug = true;
            } else if (((OrderItem) orderItems.get(i)).getSpecialId() == 1) {
                prescriptionItems.add(orderItems.get(i));
                hasEphedrineDrug = true;
            }
        }
        if (prescriptionItems != null && prescriptionItems.size() > 0) {
            // The two flags pick one of three hints: the combined message, prescription only, or
            // ephedrine only.
            if (hasEphedrineDrug && hasPrescriptionDrug) {
                otcPhotoText.setText("购买处方药和麻黄碱类药品,需要上传处方与身份证" + "\n" + "点击查看特殊药品列表,上传照片");
            } else if (hasPrescriptionDrug) {
                otcPhotoText.setText("购买处方药，需要上传处方" + "\n" + "点击查看特殊药品列表,上传照片");
            } else if (hasEphedrineDrug) {
                otcPhotoText.setText("购买麻黄碱类药品，需要上传身份证" + "\n" + "点击查看特殊药品列表,上传照片");
            }
            hintDismissed = false;
        } else {
            // With no such items the photo hint is hidden.
            otcPhotoText.setVisibility(View.GONE);
        }
        // Posted to the ScrollView instead of called directly, so the jump to the top runs on a
        // later pass of the UI thread, after the views bound above have been updated.
        scrollView.post(new ScrollToTopTask(this));
    }

    // 通知订单状态页刷新
    interface OrderRefreshCallback {
        /**
         * Implemented by OrderStatusCallback and published as
         * OrderStatusFragment.detailRefreshCallback; this page calls refresh() after an evaluation
         * result.
         */
        public void refresh();
    }
}
