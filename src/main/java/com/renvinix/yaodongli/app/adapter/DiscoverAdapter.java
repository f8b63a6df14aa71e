/*
 * Binds a list of DiscoverItem objects to rows built from one layout that holds two alternative
 * blocks. Items whose type is "activity" use the activity block, and every other item uses the
 * normal block. getView reuses recycled rows through a ViewHolder kept as the view's tag and
 * writes the item being bound into the shared currentItem field. bindItem then reads that field to
 * fill a title, a time and an image. Each image starts as a placeholder drawable and is then
 * loaded by the Universal Image Loader singleton when the item has a usable URL.
 */
package com.renvinix.yaodongli.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.framework.entity.DiscoverItem;
import com.renvinix.yaogeili.R;

import java.util.ArrayList;

public class DiscoverAdapter extends BaseAdapter {
    private Context context;
    /**
     * Raw list: each element is cast to DiscoverItem in getItemAt and getView, so any other
     * element type throws ClassCastException there.
     */
    private ArrayList items;
    private LayoutInflater inflater;
    /**
     * Last resolved image URL, overwritten on every bindItem call and only used between resolving
     * it and the displayImage call.
     */
    private String imageUrl;
    /**
     * Disk cache only, and RGB_565 bitmaps (2 bytes per pixel instead of 4 for ARGB_8888) to keep
     * decoded images smaller in memory.
     */
    private DisplayImageOptions imageOptions;
    /**
     * Item being bound: getView sets it immediately before calling bindItem, which reads it, so
     * those two steps must stay together and in that order.
     */
    private DiscoverItem currentItem = new DiscoverItem();

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    /**
     * Holds all six views of both blocks, so a recycled row can be switched to either block
     * without another findViewById.
     */
    class ViewHolder {
        LinearLayout activityLayout;
        RelativeLayout normalLayout;

        private TextView activityTitle;
        private ImageView activityImage;
        private TextView activityTime;
        private TextView title;
        private TextView time;
        private ImageView image;
    }

    public DiscoverAdapter(Context ctx, ArrayList items) {
        this.context = ctx;
        this.items = items;
        this.inflater = LayoutInflater.from(this.context);
        this.imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    public DiscoverItem getItemAt(int position) {
        return (DiscoverItem) items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.second_cate_layout, null);
            holder = new ViewHolder();
            holder.normalLayout = (RelativeLayout) convertView.findViewById(R.id.discover_item);
            holder.activityLayout = (LinearLayout) convertView.findViewById(R.id.activity_discover_item);
            holder.title = (TextView) convertView.findViewById(R.id.tv_discover_title);
            holder.time = (TextView) convertView.findViewById(R.id.tv_discover_time);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_discover);

            holder.activityTitle = (TextView) convertView.findViewById(R.id.tv_activity_discover_title);
            holder.activityTime = (TextView) convertView.findViewById(R.id.tv_activity_discover_time);
            holder.activityImage = (ImageView) convertView.findViewById(R.id.iv_activity_discover);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null list or a null element skips binding, and the recycled row keeps whatever it
        // showed before.
        if(items != null){
            currentItem = (DiscoverItem)items.get(position);
            if(currentItem != null){
                // Both visibilities are set every time because a recycled row may last have shown
                // the other kind of item.
                if("activity".equals(currentItem.getType())){
                    holder.activityLayout.setVisibility(View.VISIBLE);
                    holder.normalLayout.setVisibility(View.GONE);
                    bindItem(holder.activityTitle, holder.activityTime, holder.activityImage);
                }else{
                    holder.activityLayout.setVisibility(View.GONE);
                    holder.normalLayout.setVisibility(View.VISIBLE);
                    bindItem(holder.title, holder.time, holder.image);
                }
            }
        }

        return convertView;
    }

    private void bindItem(TextView title, TextView time, ImageView image){
        title.setText(currentItem.getTitle());
        time.setText(currentItem.getTime());
        // The placeholder is set first so a recycled row never shows the previous item's picture
        // while loading or when there is no URL.
        image.setImageResource(R.drawable.green_72);
        // A URL that is null, the text "null" or empty means no image, and only the placeholder
        // remains.
        if(currentItem.getImageUrl() != null && !currentItem.getImageUrl().equals("null") && !currentItem.getImageUrl().equals("")){
            // Any URL containing "http" anywhere is used as is; otherwise it is appended to the
            // base, e.g. "/img/a.png" becomes ApiEndpoints.baseUrl + "/img/a.png".
            if(currentItem.getImageUrl().contains("http")){
                imageUrl = currentItem.getImageUrl();
            } else {
                imageUrl = ApiEndpoints.baseUrl + currentItem.getImageUrl();
            }
            ImageLoader.getInstance().displayImage(imageUrl, image,this.imageOptions);
        }
    }
}
