/*
 * Binds ConsultReview items into review rows showing the reviewer's round photo and name, a
 * satisfied or not-satisfied icon with text, the date and the review content. Missing values,
 * including the literal string "null", become a default head image or blank text. Relative photo
 * paths are joined to ApiEndpoints.baseUrl before loading. Child views are cached in a
 * DoctorViewHolder stored in the row's tag.
 */
package com.renvinix.yaodongli.app.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvinix.yaodongli.app.customView.CircleImageView;
import com.renvinix.yaodongli.app.customView.ui.ItemListAdapter;
import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.framework.entity.ConsultReview;
import com.renvinix.yaogeili.R;

public class DoctorSayAdapter extends ItemListAdapter {
    /**
     * Each adapter builds its own options: disk cache on, memory cache off and RGB_565 decoding.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        DoctorViewHolder holder;

        if (convertView == null) {
            // Inflated without a parent, so the inflater does not apply the XML root's layout
            // parameters.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_doctor_detail_they_say_item, null);
            holder = new DoctorViewHolder();

            holder.civUserPhoto = (CircleImageView) convertView.findViewById(R.id.civ_user_photo);
            holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.ivSatisfy = (ImageView) convertView.findViewById(R.id.they_say_icon);
            holder.tvSatisfyText = (TextView) convertView.findViewById(R.id.they_say_text);
            holder.tvDate = (TextView) convertView.findViewById(R.id.they_say_date);
            holder.tvContent = (TextView) convertView.findViewById(R.id.they_say_content);

            convertView.setTag(holder);
        } else {
            holder = (DoctorViewHolder) convertView.getTag();
        }

        ConsultReview entity = (ConsultReview) getItem(pos);
        // A null review leaves the recycled row showing its previous content.
        if (entity != null) {
            /*======== 用户照片 ========*/
            String userPhotoUrl = entity.getImageUrl();
            // An empty or "null" URL shows the bundled default head instead of loading anything,
            // which also replaces the photo a recycled row showed before.
            if (userPhotoUrl == null || userPhotoUrl.equals("null") || userPhotoUrl.equals("")) {
                holder.civUserPhoto.setImageResource(R.drawable.discover_head);
            } else {
                // A path such as "/upload/u.jpg" loads from baseUrl + "/upload/u.jpg", and a path
                // containing "http" loads unchanged.
                if (!userPhotoUrl.contains("http")) {
                    userPhotoUrl = ApiEndpoints.baseUrl + userPhotoUrl;
                }
                ImageLoader.getInstance().displayImage(userPhotoUrl, holder.civUserPhoto, displayOptions);
            }

            /*======== 用户名字 ========*/
            String userName = entity.getUserName();
            if (userName == null || userName.equals("null")) userName = "";
            holder.tvUserName.setText(userName);

            /*======== 是否满意 ========*/
            if (entity.getGlobal().equals("0")) {
                holder.ivSatisfy.setImageResource(R.drawable.icon_satisfied);
                holder.tvSatisfyText.setText(R.string.is_satisfy);
            } else if (entity.getGlobal().equals("1")) {
                holder.ivSatisfy.setImageResource(R.drawable.icon_not_satisfied);
                holder.tvSatisfyText.setText(R.string.not_satisfy);
            }

            /*======== 评价日期 ========*/
            String createdAt = entity.getCreatedAt();
            // Null or "null" dates show as blank text.
            if (createdAt == null || createdAt.equals("null")) createdAt = "";
            holder.tvDate.setText(createdAt);

            /*======== 评论内容 ========*/
            if (entity.getContent() == null || entity.getContent().equals("") || entity.getContent().equals("null")) {
                holder.tvContent.setText("");
            } else {
                holder.tvContent.setText(entity.getContent());
            }
        }

        return convertView;
    }

    /**
     * Holds the six child views found once at inflation.
     */
    class DoctorViewHolder {
        private CircleImageView civUserPhoto;
        private TextView tvUserName;
        private ImageView ivSatisfy;
        private TextView tvSatisfyText;
        private TextView tvDate;
        private TextView tvContent;
    }
}
