/*
 * Binds ShopDetail items to doctor_consult_item rows: name, title, good-remark rate, reply count,
 * a wrapping set of remark tags, the doctor's photo and an on-duty/off-duty consult button. Each
 * bind attaches three listeners built from this adapter and the row's ShopDetail.
 * DoctorDetailClickListener goes on the info block, ConsultClickListener on the consult button and
 * QualificationClickListener on the qualification text. All three read this adapter's activity and
 * call showNetworkError, so those members are package-visible.
 */
package com.renvinix.yaodongli.app.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvinix.yaodongli.app.customView.CircleImageView;
import com.renvinix.yaodongli.app.customView.FlowLayout;
import com.renvinix.yaodongli.app.customView.ui.ItemListAdapter;
import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.framework.entity.ShopDetail;
import com.renvinix.yaogeili.R;

import java.util.ArrayList;
import java.util.List;

public class DoctorConsultAdapter extends ItemListAdapter {
    /**
     * One options object serves every row: no memory cache, disk cache on, and RGB_565 decoding.
     */
    private DisplayImageOptions displayOptions;
    /**
     * Rewritten before each use in getView, this holds the last photo URL resolved for any row.
     */
    private String imageUrl;
    /**
     * Builds the tag views here, and the click listeners use it to start activities and show
     * toasts.
     */
    Activity activity;

    public DoctorConsultAdapter(Activity activity) {
        displayOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        this.activity = activity;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.doctor_consult_item,
                    parent, false);
        }

        ShopDetail shopDetail = (ShopDetail) getItem(position);
        if (shopDetail != null) {
            final TextView tvDoctorName = (TextView) convertView.findViewById(R.id.tv_doctor_name);
            final TextView tvQualification = (TextView) convertView.findViewById(R.id.tv_doc_qualifications);
            final TextView tvDoctorTitle = (TextView) convertView.findViewById(R.id.tv_doctor_title);
            final TextView tvDoctorGoodRemarkRate = (TextView) convertView
                    .findViewById(R.id.tv_doctor_good_remark_rate);
            final TextView tvDoctorReplyCount = (TextView) convertView.findViewById(R.id.tv_doctor_reply_count);
            final TextView tvStartConsult = (TextView) convertView.findViewById(R.id.tv_start_consult);

            final RelativeLayout relativeLayout = (RelativeLayout) convertView.findViewById(R.id.rl_call_doctor);
            final CircleImageView civDoctorPhoto = (CircleImageView) convertView
                    .findViewById(R.id.civ_doctor_photo);
            final FlowLayout flConsultTag = (FlowLayout) convertView.findViewById(R.id.fl_doctor_consult_tag);

            final LinearLayout llDoctorInfo = (LinearLayout) convertView.findViewById(R.id.ll_doctor_info);

            final int shopId = shopDetail.getId();
            tvDoctorName.setText(shopDetail.getName());
            tvDoctorTitle.setText(shopDetail.getTitle());
            tvDoctorGoodRemarkRate.setText(shopDetail.getGoodRemarkRate());
            tvDoctorReplyCount.setText(shopDetail.getReplyCount());

            // 用户标识
            List<String> tags = shopDetail.getRemarksTags();
            // A recycled row still holds the previous doctor's tags, so the layout is emptied
            // before the current tags are added.
            flConsultTag.removeAllViews();
            for (int i = 0; i < tags.size(); i++) {
                TextView tagName = new TextView(activity);
                // The padding spaces widen the text against the tag background.
                tagName.setText(" " + tags.get(i) + " ");
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // Margins are in pixels: 18 to the right and 16 below each tag, none on the top or
                // left.
                lp.setMargins(0, 0, 18, 16);
                tagName.setLayoutParams(lp);
                tagName.setGravity(Gravity.CENTER);
                tagName.setTextSize(14f);
                tagName.setTextColor(activity.getResources().getColor(R.color.WHITE));
                tagName.setBackgroundResource(R.drawable.tag);

                flConsultTag.addView(tagName);
            }
            // Listeners are replaced on every bind, so a recycled row acts on its current
            // ShopDetail.
            llDoctorInfo.setOnClickListener(new DoctorDetailClickListener(this, shopDetail));

            // 立即咨询
            relativeLayout.setOnClickListener(new ConsultClickListener(this, shopId, shopDetail));

            // 值班动态
            if (shopDetail.getState().equals("off_duty")) {
                // setClickable runs after setOnClickListener, which turns clickability back on, so
                // in this order an off-duty button stays unclickable. A state other than
                // "off_duty" or "on_duty" changes none of the button's clickability, background or
                // text, so a recycled row keeps what the previous doctor's state set.
                relativeLayout.setClickable(false);
                relativeLayout.setBackgroundResource(R.drawable.btn_gray_normal_shape);
                tvStartConsult.setText(activity.getString(R.string.doctor_off_duty));
            } else if (shopDetail.getState().equals("on_duty")) {
                relativeLayout.setClickable(true);
                relativeLayout.setBackgroundResource(R.drawable.btn_green_selector);
                tvStartConsult.setText(activity.getString(R.string.doctor_on_duty));
            }

            // 资质认证点击链接
            final String qualifiedImageUrl = shopDetail.getQualifiedImageUrl();
            // The URL and list are captured at bind time and handed to the listener as they are.
            final ArrayList qualifiedInfo = shopDetail.getQualifiedInfo();
            tvQualification.setOnClickListener(new QualificationClickListener(this, qualifiedImageUrl,
                    qualifiedInfo));

            // 店铺头像
            String iconUrl = shopDetail.getImageUrl();
            // The literal text "null" is rejected along with null and empty. If the check fails,
            // the photo is cleared so the recycled row does not keep the previous doctor's image.
            if (iconUrl != null && !iconUrl.equals("null") && !iconUrl.equals("")) {
                // "http" is matched anywhere in the string. For example, "/avatar/7.png" becomes
                // ApiEndpoints.baseUrl + "/avatar/7.png".
                if (iconUrl.contains("http")) {
                    imageUrl = iconUrl;
                } else {
                    imageUrl = ApiEndpoints.baseUrl + iconUrl;
                }
                ImageLoader.getInstance().displayImage(imageUrl, civDoctorPhoto, displayOptions);
            } else {
                ImageLoader.getInstance().displayImage(null, civDoctorPhoto, displayOptions);
            }
        }

        return convertView;
    }

    /**
     * The three click listeners show this when NetworkUtils reports no network.
     */
    final void showNetworkError() {
        Toast.makeText(activity, activity.getString(R.string.network_disconnect), Toast.LENGTH_SHORT).show();
    }

}
