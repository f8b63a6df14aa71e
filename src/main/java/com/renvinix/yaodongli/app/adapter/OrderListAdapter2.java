/*
 * Binds OrderStatusItem entries to order rows. Each row shows the order id, the price, a state
 * text, up to two medicine lines in a nested InterceptListView, and action buttons whose
 * visibility depends on the order state. Every bind creates fresh click listeners that capture the
 * item, the position and, for sharing, the holder. Those listener classes read this adapter's
 * package-private activity and callback fields, and the remind listener also uses showToast.
 */
package com.renvinix.yaodongli.app.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.renvinix.yaodongli.app.callback.JsonResultCallback;
import com.renvinix.yaodongli.app.callback.StringCallback;
import com.renvinix.yaodongli.app.activity.OrderHistoryListActivity;
import com.renvinix.yaodongli.app.customView.ui.InterceptListView;
import com.renvinix.yaodongli.app.customView.ui.ItemListAdapter;
import com.renvinix.yaodongli.framework.entity.OrderStatusItem;
import com.renvinix.yaogeili.R;

import java.util.ArrayList;

public class OrderListAdapter2 extends ItemListAdapter {

    /**
     * One Toast reused by showToast, so a new message replaces the current text instead of queuing
     * another toast.
     */
    private Toast toast;
    OrderHistoryListActivity activity;
    StringCallback listHost;
    /**
     * Passed to LoadDetailTask by the delete listener and called with a null result by the
     * evaluate listener.
     */
    JsonResultCallback callback;
    private DisplayImageOptions imageOptions;

    public OrderListAdapter2(OrderHistoryListActivity activity,
        StringCallback listHost, JsonResultCallback callback) {
        this.activity = activity;
        this.listHost = listHost;
        this.callback = callback;
        //使用DisplayImageOptions.Builder()创建DisplayImageOptions
        imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)    //图片能解码的最低标准
            .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_list, parent, false);
            holder = new OrderViewHolder();
            holder.orderNumber = (TextView) convertView.findViewById(R.id.tv_list_number);
            holder.orderMoney = (TextView) convertView.findViewById(R.id.tv_list_money);
            holder.orderState = (TextView) convertView.findViewById(R.id.tv_list_state);
            holder.shareButton = (Button) convertView.findViewById(R.id.btn_share);
            holder.appraiseButton = (Button) convertView.findViewById(R.id.btn_appraise);
            holder.remindButton = (Button) convertView.findViewById(R.id.btn_remind);
            holder.deleteButton = (Button) convertView.findViewById(R.id.btn_delete);
            holder.ellipsisLayout = (LinearLayout) convertView.findViewById(R.id.ll_medicine_ellipsis);
            holder.medicineList = (InterceptListView) convertView.findViewById(R.id.ilv_medicine_order_list);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }

        // When the item is null, the row is returned with whatever the recycled views already
        // hold.
        OrderStatusItem item = (OrderStatusItem) getItem(position);
        if (item != null) {
            // A new nested adapter on every bind means a recycled row never keeps the previous
            // order's medicine lines.
            OrderListAdapter orderListAdapter = new OrderListAdapter(activity);
            holder.medicineList.setAdapter(orderListAdapter);
            // Concatenating with "" yields a String; setText(int) would treat the id as a string
            // resource.
            holder.orderNumber.setText("" + item.getId());
            holder.orderMoney.setText("￥" + item.getCustomerPrice());
            ArrayList orderItems = item.getOrderItems();
            // Example: 5 medicine lines add only the first two and show the ellipsis; 2 lines add
            // both and hide it; a null or empty list adds nothing.
            if (orderItems != null && orderItems.size() > 0) {
                if (orderItems.size() > 2) {
                    for (int i = 0; i < 2; i++) {
                        orderListAdapter.addItem(orderItems.get(i));
                    }
                    holder.ellipsisLayout.setVisibility(View.VISIBLE);
                } else {
                    orderListAdapter.addItems(orderItems);
                    holder.ellipsisLayout.setVisibility(View.GONE);
                }
                orderListAdapter.notifyDataSetChanged();
            }

            // preparing and delivering show only the remind button, done shows delete, share and
            // appraise, and canceled shows delete and appraise. Any other state leaves the buttons
            // and state text as they were.
            if (item.getState().equals("preparing") || item.getState().equals("delivering")) {
                holder.deleteButton.setVisibility(View.GONE);
                holder.shareButton.setVisibility(View.GONE);
                holder.appraiseButton.setVisibility(View.GONE);
                holder.remindButton.setVisibility(View.VISIBLE);
                if(item.getState().equals("preparing")){
                    holder.orderState.setText(OrderHistoryListActivity.messageText1);
                }else if(item.getState().equals("delivering")){
                    holder.orderState.setText(OrderHistoryListActivity.messageText5);
                }
            } else if (item.getState().equals("done")) {
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.shareButton.setVisibility(View.VISIBLE);
                holder.appraiseButton.setVisibility(View.VISIBLE);
                holder.remindButton.setVisibility(View.GONE);
                // OrderShareListener acts only when the button text equals messageText6 or
                // messageText4, so this text is what enables sharing for done orders.
                holder.shareButton.setText(OrderHistoryListActivity.messageText6);
                holder.orderState.setText(OrderHistoryListActivity.messageText2);
            } else if (item.getState().equals("canceled")) {
                holder.deleteButton.setVisibility(View.VISIBLE);
                holder.shareButton.setVisibility(View.GONE);
                holder.appraiseButton.setVisibility(View.VISIBLE);
                holder.remindButton.setVisibility(View.GONE);
                holder.orderState.setText(OrderHistoryListActivity.messageText3);
            }
            // Checked after the state branches so that it overrides their appraise visibility.
            if (item.isEvaluated()) {
                // 已评价过不可再评价
                holder.appraiseButton.setVisibility(View.GONE);
            }
            // Listeners are replaced on every bind so that a recycled row acts on its current item
            // and position.
            holder.deleteButton.setOnClickListener(new OrderDeleteListener(this, item, position));
            holder.appraiseButton.setOnClickListener(new OrderEvaluateListener(this, item, position));
            // The holder is passed so the share listener can read the button text when clicked.
            holder.shareButton.setOnClickListener(new OrderShareListener(this, holder, item));
            holder.remindButton.setOnClickListener(new OrderRemindListener(this));
        }
        return convertView;
    }

    class OrderViewHolder {
        private TextView orderNumber;
        private TextView orderMoney;
        private TextView orderState;
        Button shareButton;
        private Button appraiseButton;
        private Button remindButton;
        private Button deleteButton;
        private LinearLayout ellipsisLayout;
        private InterceptListView medicineList;
    }

    public void showToast(String msg) {
        // Created lazily on first use; later calls only change the text and duration before
        // showing again.
        if (toast == null) {
            toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
        } else {
            toast.setText(msg);
            toast.setDuration(Toast.LENGTH_SHORT);
        }
        toast.show();
    }



}
