/*
 * Shows an order's progress list and a bottom bar whose buttons depend on whether the order is
 * finished. On creation it reads the "id" argument, and loadData starts two tasks. FetchListTask's
 * result arrives in onItems, which fills the pull-to-refresh list and the estimated-time hint.
 * FetchOrderStatusTask's result arrives in onOrderStatus, which sets the shared
 * AppFlags.orderFinished flag, makes OrderDetailFragment reload for done or canceled orders, and
 * posts to a handler. Button clicks arrive in onClick, and JSON replies in onJsonResult, which
 * reruns both queries on ok or shows the failed hint.
 */
package com.renvinix.yaodongli.app.fragment.orderInfoFragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvinix.yaodongli.app.activity.DetailOrderActivity;
import com.renvinix.yaodongli.app.activity.OrderEvaluateActivity;
import com.renvinix.yaodongli.app.activity.OrderHistoryListActivity;
import com.renvinix.yaodongli.app.activity.ShareActivity;
import com.renvinix.yaodongli.app.adapter.OrderStatusAdapter;
import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.app.callback.order.ItemVisibilityCallback;
import com.renvinix.yaodongli.app.callback.order.MedicineCallback;
import com.renvinix.yaodongli.app.callback.ViewClickCallback;
import com.renvinix.yaodongli.app.global.AppFlags;
import com.renvinix.yaodongli.app.task.order.FetchListTask;
import com.renvinix.yaodongli.app.task.order.FetchOrderStatusTask;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.framework.entity.OrderStatusItem;
import com.renvinix.yaodongli.framework.entity.PromptInfo;
import com.renvinix.yaogeili.R;
import com.raldalia.core.util.JsonUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 订单状态页面,展示订单进度列表和底部操作按钮
 */
public class OrderStatusFragment extends Fragment implements View.OnClickListener, JsonResultCallback, ItemVisibilityCallback, MedicineCallback, ViewClickCallback {
    private View rootView;
    PullToRefreshListView pullRefreshList;
    private Button appraiseButton, cancelButton, shareButton, reminderButton, cancelPhoneButton, notCancelButton;
    /**
     * 底部的说明文字
     */
    private TextView arriveHintText;
    private LinearLayout finishLayout, sendingLayout;
    /**
     * failedHintLayout is shown when a JSON reply reports "failed", with bottomLayout hidden at
     * the same time.
     */
    LinearLayout failedHintLayout, bottomLayout;
    private OrderStatusAdapter orderStatusAdapter;
    /**
     * Replaced by each non-empty onItems result; onViewClick compares positions with its size.
     */
    private ArrayList orderList;
    /**
     * Hint from the first progress item; null, "null" or empty selects the default delivery text.
     */
    private String estimatedTime;
    private Toast toast;
    /**
     * 订单 id
     */
    int orderId;
    /**
     * 点击取消订单后置为 true
     */
    boolean cancelRequested;
    /**
     * Built around this fragment; onOrderStatus posts message 0 to it after reading a non-null
     * state.
     */
    private Handler handler = new CancelOrderHandler(this);
    /**
     * Static so the detail page can reach it; set in initViews, so it stays null until a status
     * page has been created.
     */
    public static OrderDetailFragment.OrderRefreshCallback detailRefreshCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order_status, container, false);
        // initViews also starts both queries, and it must run before bindListeners, which uses the
        // views it looks up.
        initViews();
        bindListeners();
        return rootView;
    }

    private void bindListeners() {
        // 送药请稍等
        reminderButton.setOnClickListener(this);

        // 取消订单
        cancelButton.setOnClickListener(this);

        // 订单送达后评价
        appraiseButton.setOnClickListener(this);

        // 分享
        shareButton.setOnClickListener(this);

        // 拨打电话
        cancelPhoneButton.setOnClickListener(this);
        // 再等等
        notCancelButton.setOnClickListener(this);

        // 下拉刷新
        pullRefreshList.setOnRefreshListener(new PullRefreshListener(this));

        // Scroll and touch handling for the list live in separate listener classes that each
        // receive this fragment.
        pullRefreshList.setOnScrollListener(new OrderStatusScrollListener(this));

        pullRefreshList.setOnTouchListener(new OrderStatusTouchListener(this));
    }

    private void initViews() {
        appraiseButton = (Button) rootView.findViewById(R.id.btn_finish_appraise);
        cancelButton = (Button) rootView.findViewById(R.id.btn_sending_cancel);
        shareButton = (Button) rootView.findViewById(R.id.btn_sending_share);
        reminderButton = (Button) rootView.findViewById(R.id.btn_sending_reminder);
        finishLayout = (LinearLayout) rootView.findViewById(R.id.ll_order_status_finish);
        sendingLayout = (LinearLayout) rootView.findViewById(R.id.ll_order_status_sending);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.ll_order_status_bottom);
        arriveHintText = (TextView) rootView.findViewById(R.id.tv_arrive_hint);
        failedHintLayout = (LinearLayout) rootView.findViewById(R.id.ll_failed_hint);

        pullRefreshList = (PullToRefreshListView) rootView.findViewById(R.id.ptrlv_order_status);

        cancelPhoneButton = (Button) rootView.findViewById(R.id.btn_cancel_phone);
        notCancelButton = (Button) rootView.findViewById(R.id.btn_not_cancel);

        orderList = new ArrayList();

        // 需要orderId,获取服务器订单列表
        Bundle arguments = getArguments();
        // The arguments bundle must be present; a missing "id" reads as 0, and onClick then starts
        // neither the evaluate nor the share page.
        orderId = arguments.getInt("id");
        orderStatusAdapter = new OrderStatusAdapter(getActivity(), this, orderId);
        pullRefreshList.setAdapter(orderStatusAdapter);

        // The shared refresh flag is cleared, and the detail page's refresh callback now points at
        // this fragment.
        AppFlags.needRefreshStatus = false;
        detailRefreshCallback = new OrderStatusCallback(this);

        loadData();
    }

    // 异步查询订单列表和订单状态
    private void loadData() {
        // 订单列表查询
        FetchListTask fetchTask = new FetchListTask(orderId, this);
        // Both tasks start on every call; cancel clicks and ok replies call this method again.
        fetchTask.execute();

        // 订单状态查询
        FetchOrderStatusTask orderStatusTask = new FetchOrderStatusTask(OrderStatusFragment.this, orderId);
        orderStatusTask.execute();
    }

    // 根据订单是否结束刷新底部布局
    final void refreshStatus() {
        // Reads the flag that onOrderStatus sets: a finished order shows the evaluate state,
        // otherwise the in-delivery bar with the estimated-time hint.
        if (AppFlags.orderFinished) {
            // 订单已结束
            showEvaluateState();
        } else {
            finishLayout.setVisibility(View.GONE);
            sendingLayout.setVisibility(View.VISIBLE);
            failedHintLayout.setVisibility(View.GONE);

            showDeliveryHint();
        }
    }

    // 异步回调接口, 根据订单状态显示点击按钮
    @Override
    public void onOrderStatus(OrderStatusItem orderStatus) {
        // A null result hides the bottom bar, and so does a result with a null state.
        if (orderStatus == null) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            String status = orderStatus.getState();
            if (status != null) {
                // preparing, delivering and pharmacy_confirmed count as unfinished, and done and
                // canceled as finished. Done and canceled also make the detail page refetch
                // through its static reloadListener, which must already be set. Any other state
                // leaves the flag as it was, but message 0 is still posted.
                if (status.equals("preparing") || status.equals("delivering") || status.equals("pharmacy_confirmed")) {
                    // 未结束的订单
                    AppFlags.orderFinished = false;
                } else if (status.equals("done")) {
                    // "已送达"
                    AppFlags.orderFinished = true;
                    // 通知详情页刷新
                    OrderDetailFragment.reloadListener.reload();
                    // 发红包按钮显示
                    DetailOrderActivity.redPacketsIcon.setVisibility(View.VISIBLE);
                } else if (status.equals("canceled")) {
                    // 已取消
                    AppFlags.orderFinished = true;
                    OrderDetailFragment.reloadListener.reload();
                }
                handler.sendEmptyMessage(0);
            } else {
                bottomLayout.setVisibility(View.GONE);
            }
        }
    }

    // 底部按钮的点击监听
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sending_reminder:
                // 提示请稍等
                showToast(getString(R.string.wait_a_minute));
                break;
            case R.id.btn_sending_cancel:
                // 取消订单
                if (NetworkUtils.isNetworkAvailable()) {
                    cancelRequested = true;
                    loadData();
                } else {
                    showToast(getString(R.string.network_disconnect));
                }
                break;
            case R.id.btn_finish_appraise:
                // 点击评价
                if (NetworkUtils.isNetworkAvailable()) {
                    // orderId 0 means the id argument was missing, so nothing starts; request code
                    // 4567 is matched in onActivityResult.
                    if (orderId != 0) {
                        Intent intent = new Intent(getActivity(), OrderEvaluateActivity.class);
                        intent.putExtra("id", orderId);
                        intent.setFlags(0x40);
                        startActivityForResult(intent, 4567);
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.network_disconnect), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_sending_share:
                // 跳转到分享页面
                if (NetworkUtils.isNetworkAvailable()) {
                    if (orderId != 0) {
                        Intent intent1 = new Intent(getActivity(), ShareActivity.class);
                        intent1.putExtra("id", orderId);
                        startActivityForResult(intent1, 2456);
                    }
                    // With a connection, the failed hint is hidden and the bottom bar restored,
                    // even when orderId is 0.
                    failedHintLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.network_disconnect), Toast.LENGTH_SHORT).show();
                }

                break;
            case R.id.btn_cancel_phone:
                // 打电话
                try {
                    startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:400—555-0100")));
                } catch (SecurityException e) {
                    Toast.makeText(getActivity(), "需要您打开拨打电话的权限", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_not_cancel:
                // 再等等
                failedHintLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    // 封装一下toast显示
    public void showToast(String msg) {
        // One Toast is reused, so repeated clicks replace the text on screen instead of queueing
        // more toasts.
        if (toast == null) {
            toast = Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 评价页面返回
        if (requestCode == 4567 && resultCode == Activity.RESULT_OK && data != null) {
            // 已评价的订单
            appraiseButton.setVisibility(View.GONE);
            // A successful evaluation hides the whole bottom bar, sets the shared evaluated flag
            // that the detail page also reads, and makes the detail page refetch.
            bottomLayout.setVisibility(View.GONE);

            // 标记已评价
            AppFlags.orderEvaluated = true;

            // 订单状态本页面不更新,但是订单详情需要更新.
            OrderDetailFragment.reloadListener.reload();
        } else if (requestCode == 2456 && resultCode == Activity.RESULT_OK && data != null) {
            // 已分享的订单
            shareButton.setText(OrderHistoryListActivity.messageText6);
        }
    }

    // 最后一条条目隐藏这两个控件
    @Override
    public void onViewClick(String status, int position, View appraiseButton, View itemShareButton) {
        // Positions are compared with the size of the last onItems list: with three items,
        // position 2 hides both views, and positions 0 and 1 show them.
        if (position == orderList.size() - 1) {
            appraiseButton.setVisibility(View.GONE);
            itemShareButton.setVisibility(View.GONE);
        } else {
            appraiseButton.setVisibility(View.VISIBLE);
            itemShareButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 已经完成订单的不同的状态
     * 已经评价,已送达两个状态
     */
    private void showEvaluateState() {
        // 已评价则隐藏底部
        if (AppFlags.orderEvaluated) {
            // An evaluated order hides the bottom bar entirely; otherwise the finish layout and
            // the appraise prompt are shown. In both cases the in-delivery and failed layouts are
            // hidden.
            appraiseButton.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            appraiseButton.setVisibility(View.VISIBLE);
            arriveHintText.setText("请您对我的服务进行评价");
            finishLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
        sendingLayout.setVisibility(View.GONE);
        failedHintLayout.setVisibility(View.GONE);
    }

    /**
     * 底部配送时间
     */
    private void showDeliveryHint() {
        // isAdded guards getString, which throws IllegalStateException when the fragment is
        // detached; a detached fragment leaves the hint unchanged. Any other value is shown as
        // your_order + hint + delivery.
        if (estimatedTime == null || estimatedTime.equals("null") || estimatedTime.equals("")) {
            if (isAdded()) {
                arriveHintText.setText(getString(R.string.one_hour_delivery));
            }
        } else {
            if (isAdded()) {
                arriveHintText.setText(getString(R.string.your_order) + estimatedTime + getString(R.string.delivery));
            }
        }
    }

    /**
     * 订单进度列表回调
     */
    @Override
    public void onItems(ArrayList orderList) {
        bottomLayout.setVisibility(View.VISIBLE);

        // An empty or missing list counts as evaluated and hides the bottom bar; the refresh
        // indicator is closed in this case too.
        if (orderList == null || orderList.size() <= 0) {
            AppFlags.orderEvaluated = true;
            bottomLayout.setVisibility(View.GONE);
            pullRefreshList.onRefreshComplete();
        } else {
            // 设置adapter数据,取第一条的提示信息,关闭刷新
            bottomLayout.setVisibility(View.VISIBLE);
            // The adapter is emptied and refilled, and this.orderList now refers to the list
            // passed in.
            this.orderList.clear();
            this.orderList = orderList;
            orderStatusAdapter.clear();
            orderStatusAdapter.addItems(orderList);
            orderStatusAdapter.notifyDataSetChanged();

            // The first element must be a PromptInfo; its hint becomes estimatedTime, which
            // showDeliveryHint reads.
            PromptInfo promptInfo = (PromptInfo) orderList.get(0);
            estimatedTime = promptInfo.getHint();

            // 刷新关闭
            pullRefreshList.onRefreshComplete();
        }
    }

    // 异步任务接口返回
    @Override
    public void onJsonResult(JSONObject jsonObject, int type) {
        // Every reply, null included, hides the failed hint first.
        failedHintLayout.setVisibility(View.GONE);
        if (jsonObject != null) {
            // With a null default, a reply without "status" matches neither branch below.
            String status = JsonUtil.getString(jsonObject, "status", (String) null);
            if ("ok".equals(status)) {
                // On ok the server message is shown and both queries rerun; on failed the failed
                // hint takes the place of the bottom bar.
                String s = JsonUtil.getString(jsonObject, "message", (String) null);
                Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
                loadData();
            } else if ("failed".equals(status)) {
                failedHintLayout.setVisibility(View.VISIBLE);
                bottomLayout.setVisibility(View.GONE);
            }
        }
    }

    // 通知订单详情重新加载
    interface DetailReloadCallback {
        /**
         * Implemented by DetailReloadListener, which OrderDetailFragment publishes as its static
         * reloadListener.
         */
        public void reload();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Page start and end are reported under the fixed name "OrderStatusFragment" to both
        // analytics services.
        MobclickAgent.onPageEnd("OrderStatusFragment");
        StatService.onPause(OrderStatusFragment.this);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("OrderStatusFragment");
        StatService.onResume(OrderStatusFragment.this);
    }
}
