/*
 * Draws an order's status timeline. Each PromptInfo item becomes a row whose icon is chosen by its
 * title string, with a left hint, optional detail text and a time. Row views are cached in a
 * ViewHolder stored as the view's tag. After binding, each row is handed to the ViewClickCallback
 * with its title, its position and two divider views. The "instruction" detail opens
 * DispensatoryActivity through OpenDispensatoryListener, which reads this adapter's context and
 * orderId.
 */
package com.renvinix.yaodongli.app.adapter;

import android.content.Context;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvinix.yaodongli.app.callback.ViewClickCallback;
import com.renvinix.yaodongli.app.customView.ui.ItemListAdapter;
import com.renvinix.yaodongli.framework.entity.PromptInfo;
import com.renvinix.yaogeili.R;

/**
 * 订单状态适配器
 */
public class OrderStatusAdapter extends ItemListAdapter {
    /**
     * Set from the parent's context the first time a row is created.
     */
    private LayoutInflater inflater5;
    private ViewClickCallback orderActions;

    /**
     * Package-private so OpenDispensatoryListener can read it, together with orderId, when a
     * detail is tapped.
     */
    Context context;
    int orderId;


    /**
     * Constructor for OrderStatusAdapter.
     *
     * @param context Context
     * @param cmdAction ViewClickCallback
     * @param orderId Order id
     */
    public OrderStatusAdapter(Context context, ViewClickCallback cmdAction, int orderId) {
        this.context = context;
        this.orderActions = cmdAction;
        this.orderId = orderId;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            inflater5 = LayoutInflater.from(parent.getContext());
            // Inflated with no parent, so layout parameters that depend on a parent are not
            // applied to the row's root.
            convertView = inflater5.inflate(R.layout.order_status_item, null);

            holder = new ViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_hint_order_status);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_order_icon);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_show_time);
            holder.detailView = (TextView) convertView.findViewById(R.id.tv_detial_content);
            holder.bottomView = convertView.findViewById(R.id.view_bottom);
            holder.timeTreeView = convertView.findViewById(R.id.view_time_tree);
            holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.ll_content);
            holder.timeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_time);

            // The holder stored here is what the else branch reads back, so every view created in
            // this branch can be recycled without a lookup.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        PromptInfo info = (PromptInfo) this.getItem(position);
        // A null item leaves the row unchanged. getTitle must be non-null, since every branch
        // calls equals on it; an unlisted title gets the delivery icon.
        if (info != null) {
            // Cancel text becomes the left hint, confirm text the detail, and content the
            // displayed time.
            String leftHint = info.getCancelText();
            String rightHint = info.getConfirmText();
            String time = info.getContent();

            //订单提交成功
            if (info.getTitle().equals("preparing")) {
                holder.iconView.setImageResource(R.drawable.dingdantijiaochengong);
                bindItemViews(info.getTitle(), holder, leftHint, rightHint, time);

            } else if (info.getTitle().equals("delivering")) {
                //送药小伙出发
                holder.iconView.setImageResource(R.drawable.songyaoxaiyichufa);
                bindItemViews(info.getTitle(), holder, leftHint, rightHint, time);
            } else if (info.getTitle().equals("pharmacy_confirmed")) {
                //药店确认订单
                holder.iconView.setImageResource(R.drawable.yaodianquerendingdan);
                bindItemViews(info.getTitle(), holder, leftHint, rightHint, time);
            } else if (info.getTitle().equals("done")) {
                //完成
                holder.iconView.setImageResource(R.drawable.wancheng);
                bindItemViews(info.getTitle(), holder, leftHint, rightHint, time);
            } else if (info.getTitle().equals("canceled")) {
                //订单取消
                holder.iconView.setImageResource(R.drawable.quxiao);
                bindItemViews(info.getTitle(), holder, leftHint, rightHint, time);
            } else if (info.getTitle().equals("apothecary_review")) {
                //药师审核
                holder.iconView.setImageResource(R.drawable.apothecary);
                bindItemViews(info.getTitle(), holder, leftHint, rightHint, time);
            } else if (info.getTitle().equals("medicine_conflict")) {
                //审核不通过
                holder.iconView.setImageResource(R.drawable.no_pass);
                bindItemViews(info.getTitle(), holder, leftHint, rightHint, time);
            }else if(info.getTitle().equals("no_medicine_conflict")) {
                //审核通过
                holder.iconView.setImageResource(R.drawable.guest_passed);
                bindItemViews(info.getTitle(), holder, leftHint, rightHint, time);
            }else if(info.getTitle().equals("instruction")) {
                holder.iconView.setImageResource(R.drawable.shuomingshu);
                bindItemViews(info.getTitle(), holder, leftHint, rightHint, time);
            }else {
                //就是配送中
                holder.iconView.setImageResource(R.drawable.peisong);
                bindItemViews(info.getTitle(), holder, leftHint, rightHint, time);
            }
            // Called for every bound row after binding, with the title and position for the caller
            // to act on the bottom and time-tree views.
            orderActions.onViewClick(info.getTitle(), position, holder.bottomView, holder.timeTreeView);
        }

        return convertView;
    }



    private void bindItemViews(String title, ViewHolder holder, String leftHint, String rightHint, String time) {
        // The literal string "null" is treated like null and hides the view instead of printing
        // it.
        if (leftHint != null && !leftHint.equals("null")) {
            holder.titleView.setText(leftHint);
            holder.titleView.setVisibility(View.VISIBLE);
        } else {
            holder.titleView.setVisibility(View.GONE);
        }

        if (rightHint != null && !rightHint.equals("null")) {
            holder.detailView.setText(rightHint);
            holder.detailView.setVisibility(View.VISIBLE);
        } else {
            holder.detailView.setVisibility(View.GONE);
        }

        if (rightHint != null && !rightHint.equals("null")) {

                // The click listener is cleared first, because a recycled row may still carry the
                // instruction listener from an earlier item.
                holder.detailView.setOnClickListener(null);
                if (title.equals("delivering")) {
                    // The tel tags become corner brackets around their content. With Linkify.ALL,
                    // phone numbers, web addresses and email addresses in the text become links.
                    String tempRightHint = rightHint.replaceAll("<tel>", "【");
                    String rightContent = tempRightHint.replaceAll("</tel>", "】");
                    holder.detailView.setAutoLinkMask(Linkify.ALL);
                    holder.detailView.setText(rightContent);
                }else if(title.equals("instruction")){
                    holder.detailView.setText(rightHint);
                    holder.detailView.setOnClickListener(new OpenDispensatoryListener(this));
                } else {
                    holder.detailView.setText(rightHint);
                }
            // The content layout follows the detail text: it is shown only when a detail exists.
            holder.contentLayout.setVisibility(View.VISIBLE);
        } else {
            holder.contentLayout.setVisibility(View.GONE);
        }

        holder.timeView.setText(time);
    }

    /**
     * Built once per inflated row and reused through the view tag, which avoids repeated
     * findViewById calls.
     */
    static class ViewHolder {
        public TextView titleView; //左提示
        public ImageView iconView; //图标
        public RelativeLayout timeLayout; //时间布局
        public TextView detailView; //内容
        public TextView timeView; //时间
        public LinearLayout contentLayout; //内容布局
        public View bottomView; //浅灰色隔层
        public View timeTreeView; //时间树
    }
}
