/*
 * Renders coupons for SelectCouponActivity and turns a tap on a row's marker into that activity's
 * result. Each row holds three styled layouts (gold, green, blue) and three pairs of
 * selected/unselected markers. getView picks the layout and marker state from the coupon's type
 * and the preselection given at construction. The Apply and Clear listener classes call back into
 * finishWithCoupon or finishWithoutCoupon. Those write price, id, type and special id into the
 * activity's intent, set RESULT_OK and finish it.
 */
package com.renvinix.yaodongli.app.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvinix.yaodongli.app.activity.SelectCouponActivity;
import com.renvinix.yaodongli.framework.entity.Coupon;
import com.renvinix.yaogeili.R;

public class CouponAdapter extends com.renvinix.yaodongli.app.customView.ui.ItemListAdapter {
    /**
     * Value of the coupon already chosen. A "normal" coupon whose getValue matches it is drawn
     * selected.
     */
    private int selectedCouponId;
    /**
     * Type of the coupon already chosen. When it is "virus", every "virus" row is drawn selected,
     * because those rows are matched by type rather than by id.
     */
    private String couponType;
    /**
     * Used both for colour resources in bindBlueCoupon and to deliver the result.
     */
    private SelectCouponActivity activity;

    public CouponAdapter(SelectCouponActivity activity, int selectedCouponId, String couponType) {
        this.activity = activity;
        this.selectedCouponId = selectedCouponId;
        this.couponType = couponType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_select_coupon_item, parent, false);
        }
        final Coupon coupon = (Coupon) getItem(position);

        if(coupon != null) {
            LinearLayout llGreen = (LinearLayout) convertView.findViewById(R.id.ll_green_coupon);
            LinearLayout llBlue = (LinearLayout) convertView.findViewById(R.id.ll_blue_coupon);
            LinearLayout llGold = (LinearLayout) convertView.findViewById(R.id.ll_gold_coupon);

            TextView tvGreenPrice = (TextView) convertView.findViewById(R.id.tv_item_green_price);
            TextView tvBluePrice = (TextView) convertView.findViewById(R.id.tv_item_blue_price);
            TextView tvGoldPrice = (TextView) convertView.findViewById(R.id.tv_item_gold_price);

            TextView tvGreenTime = (TextView) convertView.findViewById(R.id.tv_time_green);
            TextView tvBlueTime = (TextView) convertView.findViewById(R.id.tv_time_blue);
            TextView tvGoldTime = (TextView) convertView.findViewById(R.id.tv_time_gold);

            TextView tvOneHint = (TextView) convertView.findViewById(R.id.tv_blue_coupon_title);
            TextView tvTwoHint = (TextView) convertView.findViewById(R.id.tv_gold_coupon_hint);
            TextView tvThreeHint = (TextView) convertView.findViewById(R.id.tv_green_coupon_hint);
            TextView tvFourHint = (TextView) convertView.findViewById(R.id.tv_blue_coupon_hint);

            //bouns
            final ImageView ivBonusSelected = (ImageView) convertView.findViewById(R.id.iv_bonus_select_coupon_round);
            final ImageView ivBonusNoSelect = (ImageView) convertView.findViewById(R.id.iv_bonus_no_select_coupon_round);

            //普通
            final ImageView ivNormalSelected = (ImageView) convertView.findViewById(R.id.iv_normal_select_coupon_round);
            final ImageView ivNormalNoSelected = (ImageView) convertView.findViewById(R.id.iv_normal_no_select_coupon_round);

            //特殊
            final ImageView ivSpecialSelected = (ImageView) convertView.findViewById(R.id.iv_special_select_coupon_round);
            final ImageView ivSpecialNoSelected = (ImageView) convertView.findViewById(R.id.iv_special_no_select_coupon_round);

            // Listeners are created on every bind, so a recycled row always acts on the coupon now
            // at this position, not the one it showed before. Each Apply listener ends the screen
            // with this coupon and each Clear listener ends it with none.
            ivBonusSelected.setOnClickListener(new ClearBonusCouponListener(this, ivBonusSelected, ivBonusNoSelect));
            ivBonusNoSelect.setOnClickListener(new ApplyBonusCouponListener(this, ivBonusNoSelect, ivBonusSelected, coupon));
            ivNormalSelected.setOnClickListener(new ClearNormalCouponListener(this, ivNormalSelected, ivNormalNoSelected));
            ivNormalNoSelected.setOnClickListener(new ApplyNormalCouponListener(this, ivNormalNoSelected, ivNormalSelected, coupon));
            ivSpecialSelected.setOnClickListener(new ClearSpecialCouponListener(this, ivSpecialSelected, ivSpecialNoSelected));
            ivSpecialNoSelected.setOnClickListener(new ApplySpecialCouponListener(this, ivSpecialNoSelected, ivSpecialSelected, coupon));

            // getType must be non-null here or equals throws. "virus" coupons use the gold layout
            // and the bonus markers.
            if (coupon.getType().equals("virus")){
               if(couponType != null && couponType.equals("virus")){
                   ivBonusNoSelect.setVisibility(View.GONE);
                   ivBonusSelected.setVisibility(View.VISIBLE);
               }else{
                   ivBonusSelected.setVisibility(View.GONE);
                   ivBonusNoSelect.setVisibility(View.VISIBLE);
               }


                bindGoldCoupon(coupon, llGreen, llBlue, llGold, tvGoldPrice, tvGoldTime, tvTwoHint);
            }else if(coupon.getType().equals("normal")){
               // Example: with selectedCouponId 12, a normal coupon with value 12 shows the
               // selected marker, and one with value 7 shows the unselected one.
               if(selectedCouponId == coupon.getValue()){
                   ivNormalNoSelected.setVisibility(View.GONE);
                   ivNormalSelected.setVisibility(View.VISIBLE);
               }else{
                   ivNormalSelected.setVisibility(View.GONE);
                   ivNormalNoSelected.setVisibility(View.VISIBLE);
               }

                bindGreenCoupon(coupon, llGreen, llBlue, llGold, tvGreenPrice, tvGreenTime, tvThreeHint);

                // A non-empty expiry switches the row to the blue layout, which hides the green
                // one just bound. It also sets the special markers by the same id test, while the
                // normal markers keep the state set above.
                if(coupon.getExpiry() != null && !coupon.getExpiry().equals("")){

                    if(selectedCouponId == coupon.getValue()){
                        ivSpecialNoSelected.setVisibility(View.GONE);
                        ivSpecialSelected.setVisibility(View.VISIBLE);
                    }else{
                        ivSpecialSelected.setVisibility(View.GONE);
                        ivSpecialNoSelected.setVisibility(View.VISIBLE);
                    }
                    bindBlueCoupon(coupon, llGreen, llBlue, llGold, tvBluePrice, tvBlueTime, tvOneHint, tvFourHint);
                }
            }
        }

        return convertView;
    }

    /**
     * 选择优惠券之后。回到订单确认页面
     *
     * @param coupon Coupon
     */
    void finishWithCoupon(Coupon coupon) {
        // The value doubles as the coupon id sent back; it is the same field getView compares with
        // selectedCouponId.
        String couponPrice = coupon.getPrice();
        int couponId = coupon.getValue();
        String isVirus = coupon.getType();
        //回调
        Intent data = activity.getIntent();
        Bundle bundle = new Bundle();
        bundle.putString("couponPrice", couponPrice);
        bundle.putInt("couponId", couponId);
        bundle.putString("type", isVirus);
        // The bundle is merged into the activity's own launch intent, so any extras it was started
        // with travel back along with these keys.
        data.putExtras(bundle);
        // Only the first special medicine's id is returned. -1 means none and covers a null array,
        // an empty array or a null first element.
        if(coupon.getSpecialMedicines() != null && coupon.getSpecialMedicines().length > 0 && coupon.getSpecialMedicines()[0] != null){
            data.putExtra("specialId", coupon.getSpecialMedicines()[0].getSpecialId());
        }else{
            data.putExtra("specialId", -1);
        }
        activity.setResult(activity.RESULT_OK, data);
        activity.finish();
    }
    
    /**
     * 不使用优惠券回到订单确认页面
     */
    final void finishWithoutCoupon() {
        // Uses the same keys as finishWithCoupon so the caller reads one shape: price "0.0", id
        // -1, type the literal string "null" and specialId -1.
        Intent data = activity.getIntent();
        Bundle bundle = new Bundle();
        bundle.putString("couponPrice", "0.0");
        bundle.putInt("couponId", -1);
        bundle.putString("type", "null");
        data.putExtra("specialId", -1);
        data.putExtras(bundle);
        activity.setResult(activity.RESULT_OK, data);
        activity.finish();
    }

    /**
     * 显示优惠券界面
     *
     * @param coupon Coupon
     * @param llGreen LinearLayout
     * @param llBlue LinearLayout
     * @param llGold LinearLayout
     * @param tvBluePrice TextView
     * @param tvBlueTime TextView
     * @param tvOneHint TextView
     * @param tvFourHint TextView
     */
    private void bindBlueCoupon(Coupon coupon, LinearLayout llGreen, LinearLayout llBlue, LinearLayout llGold, TextView tvBluePrice, TextView tvBlueTime, TextView tvOneHint, TextView tvFourHint) {
        llGreen.setVisibility(View.GONE);
        llGold.setVisibility(View.GONE);
        llBlue.setVisibility(View.VISIBLE);
        tvOneHint.setText(coupon.getExpiry());
        // The span positions assume the expiry text has at least three characters, since setSpan
        // throws on a shorter string. The first three characters are coloured green_normal and the
        // rest text_color_333.
        SpannableString str = new SpannableString(tvOneHint.getText().toString());
        str.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.green_normal)), 0, 3,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        str.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.text_color_333)), 3, tvOneHint.getText().toString().length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvOneHint.setText(str);
        tvBluePrice.setText(coupon.getPrice());
        // Blue and green rows put the title in the time field, while gold rows put the coupon code
        // there.
        tvBlueTime.setText(coupon.getTitle());
        tvFourHint.setText(coupon.getUseThreshold());
    }

    private void bindGreenCoupon(Coupon coupon, LinearLayout llGreen, LinearLayout llBlue, LinearLayout llGold, TextView tvGreenPrice, TextView tvGreenTime, TextView tvThreeHint) {
        // Each bind method hides the other two layouts first, because a recycled row may still
        // show a different style.
        llBlue.setVisibility(View.GONE);
        llGold.setVisibility(View.GONE);
        llGreen.setVisibility(View.VISIBLE);
        tvGreenPrice.setText(coupon.getPrice());
        tvGreenTime.setText(coupon.getTitle());
        tvThreeHint.setText(coupon.getUseThreshold());
    }

    private void bindGoldCoupon(Coupon coupon, LinearLayout llGreen, LinearLayout llBlue, LinearLayout llGold, TextView tvGoldPrice, TextView tvGoldTime, TextView tvTwoHint) {
        llBlue.setVisibility(View.GONE);
        llGreen.setVisibility(View.GONE);
        llGold.setVisibility(View.VISIBLE);
        tvGoldPrice.setText(coupon.getPrice());
        tvGoldTime.setText(coupon.getCouponCode());
        tvTwoHint.setText(coupon.getUseThreshold());
    }
}
