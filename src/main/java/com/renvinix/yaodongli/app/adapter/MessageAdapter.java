package com.renvinix.yaodongli.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvinix.yaodongli.app.customView.ui.ItemListAdapter;
import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.framework.entity.message.Notification;
import com.renvinix.yaodongli.framework.entity.message.NotificationDetail;
import com.renvinix.yaogeili.R;

/**
 * Adapter for the message centre list: one row per notification type, with an icon, a title, the
 * latest text, a time and an unread badge.
 */
public class MessageAdapter extends ItemListAdapter {

    private LayoutInflater inflater3;
    Context context;
    private DisplayImageOptions imageOptions;

    public MessageAdapter(Context context) {
        this.context = context;
        this.inflater3 = LayoutInflater.from(context);
        //使用DisplayImageOptions.Builder()创建DisplayImageOptions
        imageOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)    //图片能解码的最低标准
            .build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder holder = null;
        Notification msg = (Notification) getItem(position);
        if (convertView == null) {
            convertView = inflater3.inflate(R.layout.adapter_message_item, parent, false);
            holder = new MessageViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_msg_img);
            holder.unreadCount = (TextView) convertView.findViewById(R.id.tv_msg_unread_num);

            holder.title = (TextView) convertView.findViewById(R.id.tv_msg_title);
            holder.description = (TextView) convertView.findViewById(R.id.tv_msg_description);
            holder.time = (TextView) convertView.findViewById(R.id.tv_msg_time);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }
        if (msg != null) {
            String type = msg.getType();

            // Here the type text field carries the icon URL, while the type image field below
            // carries the title.
            String typeTextImageUrl = msg.getTypeText();
            String imageUrl;
            // Empty, null or the literal "null" skips loading, so a recycled row keeps its
            // previous icon.
            if (typeTextImageUrl != null && !typeTextImageUrl.equals("") && !typeTextImageUrl.equals("null")) {
                if (typeTextImageUrl.contains("http")) {
                    imageUrl = typeTextImageUrl;
                } else {
                    imageUrl = ApiEndpoints.baseUrl + typeTextImageUrl;
                }
                //异步加载图片
                ImageLoader.getInstance().displayImage(imageUrl, holder.icon, imageOptions);
            }

            holder.title.setText(msg.getTypeImage());
            NotificationDetail notification = msg.getNotification();
            // Without details, the description and time keep whatever a recycled row last showed.
            if (notification != null) {
                holder.description.setText(notification.getDescription());
                holder.time.setText(notification.getCreatedAt());
            }
            int unreadCount = msg.getUnreadCount();
            // INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift.
            if (unreadCount > 0) {
                holder.unreadCount.setVisibility(View.VISIBLE);
                holder.unreadCount.setText(String.valueOf(unreadCount));
            } else {
                holder.unreadCount.setVisibility(View.INVISIBLE);
            }

            // A new listener is set on every bind, so a recycled row always opens the page for its
            // current type.
            convertView.setOnClickListener(new MessageClickListener(this, type));

        }
        return convertView;
    }

    class MessageViewHolder {
        ImageView icon;
        TextView unreadCount;
        TextView title;
        TextView description;
        TextView time;
    }


}
