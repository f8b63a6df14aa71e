/*
 * Shows delivery progress for one order and the actions that fit its state. On view creation it
 * reads the order id from the fragment arguments and starts two background tasks. The first fills
 * the progress list and captures the arrival time. The second maps the server status onto the
 * shared AppFlags.orderFinished flag and posts message 0 to uiHandler. refreshStatusView switches
 * between the in-delivery panel and the finished panel, and AppFlags.appraised decides whether the
 * rating button still shows; rating and sharing screens report back through onActivityResult,
 * which hides or relabels buttons.
 */
package com.renvinix.yaodongli.app.order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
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

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.renvinix.yaodongli.app.common.AppFlags;
import com.renvinix.yaodongli.app.common.NetworkUtils;
import com.renvinix.yaodongli.framework.ebussiness.OrderStatusItem;
import com.renvinix.yaodongli.framework.ebussiness.OrderStatusService;
import com.renvinix.yaodongli.framework.order.OrderApi;
import com.renvinix.yaogeili.R;
import com.raldalia.core.json.JsonUtils;
import com.raldalia.core.service.ServiceFactory;

import java.util.ArrayList;

import org.json.JSONObject;

public class OrderStatusFragment extends Fragment implements View.OnClickListener, ItemBindListener {
    private View rootView;

    private LinearLayout sendingLayout;
    private LinearLayout finishedLayout;
    LinearLayout failedHintLayout;
    LinearLayout bottomLayout;

    private TextView arriveHintView;
    private Button cancelButton;
    private Button shareButton;
    private Button reminderButton;
    private Button finishAppraiseButton;
    private Button cancelPhoneButton;
    private Button notCancelButton;

    PullToRefreshListView listView;
    private OrderStatusAdapter adapter;

    /**
     * LoadOrderListTask replaces this wholesale with the server list, and updateButtonVisibility
     * reads its size, so it has to match what the adapter holds.
     */
    private ArrayList items;
    private Toast toast;

    int orderId;
    boolean forceReload;

    /**
     * Taken from the first progress entry; while it is null, updateArriveHint falls back to the
     * default hint.
     */
    private String arriveTime;

    /**
     * StatusHandler is built around this fragment, and LoadOrderStatusTask posts message 0 to it
     * once the order status is known.
     */
    private Handler uiHandler = new StatusHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_order_status, container, false);

        initViews();
        bindClickListeners();

        return rootView;
    }

    /**
     * Pull-to-refresh is attached only if AppFlags.orderFinished is false when the view is built.
     * Both loaders were started in initViews, but their onPostExecute cannot run before
     * onCreateView returns on the main thread, so the flag still holds whatever the last status
     * load set, not this order's status.
     */
    private void bindClickListeners() {
        reminderButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        finishAppraiseButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        cancelPhoneButton.setOnClickListener(this);
        notCancelButton.setOnClickListener(this);

        if (!AppFlags.orderFinished) {
            listView.setOnRefreshListener(new OrderRefreshListener(this));
        }
        listView.setOnTouchListener(new ListTouchListener(this));
    }

    /**
     * onCreateView calls this before bindClickListeners because the listeners need these views. It
     * also starts loading, so orderId is set before any click can arrive.
     */
    private void initViews() {
        finishAppraiseButton = (Button) rootView.findViewById(R.id.bt_finish_appraise);
        cancelButton = (Button) rootView.findViewById(R.id.bt_seding_cancle);
        shareButton = (Button) rootView.findViewById(R.id.bt_sending_share);
        reminderButton = (Button) rootView.findViewById(R.id.bt_sending_reminder);
        finishedLayout = (LinearLayout) rootView.findViewById(R.id.ll_finnish);
        sendingLayout = (LinearLayout) rootView.findViewById(R.id.ll_sending);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.ll_order_status_bottom);
        arriveHintView = (TextView) rootView.findViewById(R.id.tv_arrive_hint);
        failedHintLayout = (LinearLayout) rootView.findViewById(R.id.ll_failed_hint);
        listView = (PullToRefreshListView) rootView.findViewById(R.id.lv_order_status);
        cancelPhoneButton = (Button) rootView.findViewById(R.id.bt_cancel_phone);
        notCancelButton = (Button) rootView.findViewById(R.id.bt_not_cancel);

        items = new ArrayList();
        adapter = new OrderStatusAdapter(getActivity(), this);
        listView.setAdapter(adapter);
        AppFlags.loading = false;

        loadOrderData();
    }

    /**
     * A missing "id" argument makes Bundle.getInt return 0, which the share and rating branches of
     * onClick treat as no order. Each call runs both tasks, so the list and the status are always
     * reloaded together.
     */
    private void loadOrderData() {
        orderId = getArguments().getInt("id");

        new LoadOrderListTask(orderId).execute();
        new LoadOrderStatusTask(orderId).execute();
    }

    /**
     * Depends on AppFlags.orderFinished already being set by LoadOrderStatusTask. In the
     * unfinished case the failed-cancel hint is hidden and the arrival hint is rebuilt from
     * arriveTime.
     */
    final void refreshStatusView() {
        if (AppFlags.orderFinished) {
            applyFinishedState();
        } else {
            finishedLayout.setVisibility(View.GONE);
            sendingLayout.setVisibility(View.VISIBLE);
            failedHintLayout.setVisibility(View.GONE);
            updateArriveHint();
        }
    }

    interface StatusCallback {
        void onAction();
    }

    /**
     * Any branch that finds no network shows a toast and returns without changing a layout.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_seding_cancle:
                if (NetworkUtils.isNetworkAvailable()) {
                    forceReload = true;
                    loadOrderData();
                } else {
                    showToast("网络较差，请稍后再试");
                    return;
                }

                break;

            case R.id.bt_finish_appraise:
                if (NetworkUtils.isNetworkAvailable()) {
                    // An orderId of 0 means no id came in the arguments, so the tap does nothing
                    // beyond the network check.
                    if (orderId != 0) {
                        Intent evaluateIntent = new Intent(getActivity(), AppraiseActivity.class);
                        evaluateIntent.putExtra("id", orderId);
                        evaluateIntent.setFlags(64);
                        // Request code 4567 is matched in onActivityResult, which hides the rating
                        // controls after a successful rating.
                        startActivityForResult(evaluateIntent, 4567);
                    }
                } else {
                    Toast.makeText(getActivity(), getString(R.string.network_disconnect), 0).show();
                    return;
                }

                break;
            case R.id.bt_sending_reminder:
                showToast("已经提醒送药侠，请稍候片刻");
                break;
            case R.id.bt_sending_share: {
                if (NetworkUtils.isNetworkAvailable()) {
                    if (orderId != 0) {
                        Intent intent = new Intent(getActivity(), ShareActivity.class);
                        intent.putExtra("id", orderId);
                        // Request code 2456 is matched in onActivityResult, which relabels the
                        // share button.
                        startActivityForResult(intent, 2456);
                    }
                    // Runs whether or not an id was present, and restores the bottom bar that a
                    // failed cancel hides.
                    failedHintLayout.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(getActivity(), getString(R.string.network_disconnect), 0).show();
                    return;
                }
            }
            break;
            case R.id.bt_not_cancel:
                failedHintLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.VISIBLE);
                return;
            case R.id.bt_cancel_phone:
                Intent cancelIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:555—010-0100"));
                // Placing the call needs the phone-call permission. A SecurityException from
                // startActivity becomes a toast instead of ending the screen.
                try {
                    startActivity(cancelIntent);
                } catch (SecurityException e) {
                    Toast.makeText(getActivity(), "需要您打开拨打电话的权限", 0).show();
                }
                return;
        }
    }

    /**
     * Reuses one Toast instance, so rapid taps replace the visible text instead of queuing a new
     * toast for each tap.
     */
    public void showToast(String text) {
        if (toast == null) {
            toast = Toast.makeText(getActivity(), text, 0);
        } else {
            toast.setText(text);
            toast.setDuration(0);
        }
        toast.show();
    }

    /**
     * Both results need RESULT_OK and a non-null Intent. ShareActivity returns its own launch
     * intent, which passes that check. Setting AppFlags.appraised keeps applyFinishedState from
     * showing the rating button again.
     */
    @Override
    public void onActivityResult(int resultTag, int resultCode, Intent data) {
        super.onActivityResult(resultTag, resultCode, data);

        if (resultTag == 4567) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    finishAppraiseButton.setVisibility(View.GONE);
                    bottomLayout.setVisibility(View.GONE);

                    AppFlags.appraised = true;
                }
            }
        } else if (resultTag == 2456) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    shareButton.setText(MyOrderHistory.shareDoneText);
                }
            }
        }
    }

    /**
     * Fetches progress entries through the OrderApi service off the main thread. On the main
     * thread it then swaps them into both items and the adapter.
     */
    class LoadOrderListTask extends AsyncTask<String, Void, ArrayList> {
        private int orderId;

        public LoadOrderListTask(int orderId) {
            this.orderId = orderId;
        }

        @Override
        protected ArrayList doInBackground(String... args) {
            OrderApi orderApi = (OrderApi) ServiceFactory.getInstance().getService(OrderApi.class);
            return orderApi.getOrderList(orderId);
        }

        @Override
        protected void onPostExecute(ArrayList orderList) {
            super.onPostExecute(orderList);

            bottomLayout.setVisibility(View.VISIBLE);

            if (orderList != null && orderList.size() > 0) {
                bottomLayout.setVisibility(View.VISIBLE);
                items.clear();
                items = orderList;

                adapter.clearItems();
                adapter.setItems(orderList);
                adapter.notifyDataSetChanged();

                // arriveTime comes from entry 0, so the list's first element must be an
                // OrderProgressItem. listView.j() is called only after the adapter holds the new
                // entries.
                arriveTime = ((OrderProgressItem) orderList.get(0)).getArriveTime();
                listView.j();
            } else {
                // A null or empty list marks the order as appraised and hides the bottom bar, so
                // applyFinishedState will not offer a rating for it.
                AppFlags.appraised = true;

                bottomLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * "preparing", "delivering" and "pharmacy_confirmed" clear AppFlags.orderFinished. "done" and
     * "canceled" set it and refresh the detail fragment through its static listener. Any other
     * non-null status leaves the flag as it was but still posts the refresh message. A null item
     * or null status hides the bottom bar and posts nothing.
     */
    class LoadOrderStatusTask extends AsyncTask<String, Void, OrderStatusItem> {
        private int orderId;

        public LoadOrderStatusTask(int orderId) {
            this.orderId = orderId;
        }

        @Override
        protected OrderStatusItem doInBackground(String... args) {
            OrderStatusService statusService =
                    (OrderStatusService) ServiceFactory.getInstance().getService(OrderStatusService.class);
            return statusService.getOrderStatus(orderId);
        }

        @Override
        protected void onPostExecute(OrderStatusItem statusItem) {
            super.onPostExecute(statusItem);
            if (statusItem == null) {
                bottomLayout.setVisibility(View.GONE);
            } else {
                String statusTag = statusItem.getStatus();
                if (statusTag != null) {
                    if (statusTag.equals("preparing") || statusTag.equals("delivering")
                            || statusTag.equals("pharmacy_confirmed")) {
                        AppFlags.orderFinished = false;
                    } else if (statusTag.equals("done") || statusTag.equals("canceled")) {
                        AppFlags.orderFinished = true;

                        OrderDetailFragment.refreshListener.refresh();
                    }

                    // update the status view
                    uiHandler.sendEmptyMessage(0);
                } else {
                    bottomLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Sends the fragment's orderId as it stands when doInBackground runs. The failed hint is
     * hidden first. An "ok" reply shows the server message and reloads both loaders, while
     * "failed" shows the hint and hides the bottom bar. A null reply only hides the hint.
     */
    class CancelOrderTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... args) {
            OrderApi orderApi = (OrderApi) ServiceFactory.getInstance().getService(OrderApi.class);
            return orderApi.cancelOrder(orderId);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            failedHintLayout.setVisibility(View.GONE);
            if (result != null) {
                String status = JsonUtils.getString(result, "status", (String) null);
                // With a null default, a reply without "status" matches neither branch below.
                if ("ok".equals(status)) {
                    String message = JsonUtils.getString(result, "message", (String) null);
                    Toast.makeText(getActivity(), message, 0).show();

                    loadOrderData();
                } else if ("failed".equals(status)) {
                    failedHintLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * Hides the two per-row views on the last row only. With items holding 3 entries, position 2
     * hides them and positions 0 and 1 show them. With items empty, size minus one is -1 and no
     * row matches.
     */
    @Override
    public void updateButtonVisibility(String itemTag, int position, View reorderText, View copyOrderText) {
        if (position == items.size() - 1) {
            reorderText.setVisibility(View.GONE);
            copyOrderText.setVisibility(View.GONE);
        } else {
            reorderText.setVisibility(View.VISIBLE);
            copyOrderText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The sending panel and the failed hint are hidden in both cases. finishedLayout is made
     * visible only while a rating is still due.
     */
    private void applyFinishedState() {
        if (AppFlags.appraised) {
            finishAppraiseButton.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
        } else {
            finishAppraiseButton.setVisibility(View.VISIBLE);
            arriveHintView.setText("请您对我的服务进行评价");

            finishedLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
        }
        sendingLayout.setVisibility(View.GONE);
        failedHintLayout.setVisibility(View.GONE);
    }

    /**
     * Null, the text "null" and the empty string all count as no time and give the default hint.
     * Otherwise the time sits between the two fixed phrases: arriveTime "18:30" gives the prefix,
     * then "18:30", then the suffix.
     */
    private void updateArriveHint() {
        if (arriveTime == null || arriveTime.equals("null") || arriveTime.equals("")) {
            arriveHintView.setText("您的订单预计一小时送达");
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("您的订单预计");
            builder.append(arriveTime);
            builder.append("送达");
            arriveHintView.setText(builder.toString());
        }
    }
}
