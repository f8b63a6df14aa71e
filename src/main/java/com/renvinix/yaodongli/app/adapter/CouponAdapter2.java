/*
 * Renders Coupon items as one of four card styles stacked in a single item layout: orange, blue,
 * green and gray. The tab type given to the constructor chooses the rule. "new" and "future" pick
 * orange for the "virus" category, blue for "normal" coupons with a special-medicine array, and
 * green for other "normal" coupons. "old" always shows the gray card, with used or expired markers
 * and labels that depend on the category. Each bind helper hides the other three cards, fills in
 * the price and the date or code, and may play a one-time slide animation on the first row after
 * CouponActivity sets its reload flag. Every row also gets a CouponTouchListener that replays the
 * slide on touch.
 */
package com.renvinix.yaodongli.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvinix.yaodongli.app.activity.CouponActivity;
import com.renvinix.yaodongli.app.customView.ui.ItemListAdapter;
import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.framework.entity.Coupon;
import com.renvinix.yaodongli.framework.entity.SpecialMedicine;
import com.renvinix.yaogeili.R;

public class CouponAdapter2 extends ItemListAdapter {
    /**
     * Compared with "new", "future" and "old". Any other value leaves the cards as they were
     * inflated or recycled, and only the touch listener is set.
     */
    private String tabType;
    private ImageView animatedIcon /*获得券后播放动画 */;
    private Context context;
    private DisplayImageOptions imageOptions;

    public CouponAdapter2(String tabType, Context context) {
        this.tabType = tabType;
        this.context = context;
        // Images are cached on disk but not in memory, and they are decoded as RGB_565, which uses
        // two bytes per pixel and no alpha, to keep memory use low in long lists.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            // No view holder is used, so every bind below repeats the findViewById lookups.
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_coupon_item, viewGroup, false);
        }

        Coupon coupon = (Coupon) getItem(i);
        // A null item skips all binding but still gets the touch listener.
        if (coupon != null) {
            RelativeLayout greenCoupon = (RelativeLayout) convertView.findViewById(R.id.rl_green_coupon);
            RelativeLayout blueCoupon = (RelativeLayout) convertView.findViewById(R.id.rl_blue_coupon);
            RelativeLayout orangeCoupon = (RelativeLayout) convertView.findViewById(R.id.rl_orange_coupon);
            LinearLayout grayCoupon = (LinearLayout) convertView.findViewById(R.id.ll_gray_coupon);

            TextView greenPrice = (TextView) convertView.findViewById(R.id.tv_item_green_price);
            TextView bluePrice = (TextView) convertView.findViewById(R.id.tv_item_blue_price);
            TextView orangePrice = (TextView) convertView.findViewById(R.id.tv_item_orange_price);
            TextView grayPrice = (TextView) convertView.findViewById(R.id.tv_item_gray_price);

            TextView greenTime = (TextView) convertView.findViewById(R.id.tv_time_green);
            TextView blueTime = (TextView) convertView.findViewById(R.id.tv_time_blue);
            TextView orangeTime = (TextView) convertView.findViewById(R.id.tv_time_orange);
            TextView grayTime = (TextView) convertView.findViewById(R.id.tv_time_gray);

            TextView grayCouponKind = (TextView) convertView.findViewById(R.id.tv_gray_coupon_kind);
            TextView blueCouponTitle = (TextView) convertView.findViewById(R.id.tv_blue_coupon_title);

            ImageView specialShop = (ImageView) convertView.findViewById(R.id.iv_special_shop);
            ImageView graySpecialShop = (ImageView) convertView.findViewById(R.id.iv_gray_special_shop);
            ImageView specialBlueShop = (ImageView) convertView.findViewById(R.id.iv_special_blue_shop);
            ImageView grayDefault = (ImageView) convertView.findViewById(R.id.iv_gray_default);
            ImageView usedIcon = (ImageView) convertView.findViewById(R.id.iv_used);
            ImageView overrunIcon = (ImageView) convertView.findViewById(R.id.iv_overrun);

            TextView normalHint = (TextView) convertView.findViewById(R.id.tv_normal_hint);
            TextView specialHint = (TextView) convertView.findViewById(R.id.tv_special_hint);
            TextView virusHint = (TextView) convertView.findViewById(R.id.tv_virus_hint);
            TextView grayHint = (TextView) convertView.findViewById(R.id.tv_gray_hint);

            TextView changeLead = (TextView) convertView.findViewById(R.id.tv_change_lead);
            TextView shoppingKind = (TextView) convertView.findViewById(R.id.tv_shopping_kind);

            if (tabType.equals("new")) {
                // category is dereferenced directly, so coupons need a non-null category. Values
                // other than "virus" and "normal" bind nothing and keep the recycled card.
                String category = coupon.getCategory();
                if (category.equals("virus")) {    // 病毒码
                    bindOrangeCoupon(i, coupon, greenCoupon, blueCoupon, orangeCoupon, grayCoupon, orangePrice, orangeTime);
                    virusHint.setText(coupon.getHint());
                } else if (category.equals("normal")) {   // 普通码
                    // A non-null special-medicine array selects the blue card, even when the array
                    // is empty.
                    if (coupon.getSpecialMedicines() != null) {
                        // In the "new" tab the blue card gets no hint text or medicine image; only
                        // the "future" branch sets those.
                        bindBlueCoupon(i, coupon, greenCoupon, blueCoupon, orangeCoupon, grayCoupon, bluePrice, blueTime, blueCouponTitle);
                    } else {       // 绿色凭据
                        bindGreenCoupon(i, coupon, greenCoupon, blueCoupon, orangeCoupon, grayCoupon, greenPrice, greenTime);
                        normalHint.setText(coupon.getHint());
                    }
                }
            } else if (tabType.equals("future")) {
                String category = coupon.getCategory();
                if (category.equals("virus")) {    // 病毒码
                    bindOrangeCoupon(i, coupon, greenCoupon, blueCoupon, orangeCoupon, grayCoupon, orangePrice, orangeTime);
                    virusHint.setText(coupon.getHint());
                } else if (category.equals("normal")) {   // 普通码
                    if (coupon.getSpecialMedicines() != null) {
                        bindBlueCoupon(i, coupon, greenCoupon, blueCoupon, orangeCoupon, grayCoupon, bluePrice, blueTime, blueCouponTitle);
                        specialHint.setText(coupon.getHint());
                        // Only the first special medicine's image is shown; an empty array shows
                        // none.
                        if (coupon.getSpecialMedicines().length > 0 && coupon.getSpecialMedicines()[0] != null) {
                            showSpecialMedicineImage(coupon.getSpecialMedicines()[0], specialShop, specialBlueShop);
                        }
                    } else {       // 绿色凭据
                        bindGreenCoupon(i, coupon, greenCoupon, blueCoupon, orangeCoupon, grayCoupon, greenPrice, greenTime);
                        normalHint.setText(coupon.getHint());
                    }
                }
            } else if (tabType.equals("old")) {
                // Old coupons always use the gray card, whatever their category.
                blueCoupon.setVisibility(View.GONE);
                orangeCoupon.setVisibility(View.GONE);
                greenCoupon.setVisibility(View.GONE);

                grayCoupon.setVisibility(View.VISIBLE);
                grayPrice.setText(coupon.getPrice());
                grayHint.setText(coupon.getHint());

                // The used flag is checked first, so a coupon that is both used and expired shows
                // only the used icon.
                if (coupon.isUsed()) {
                    usedIcon.setVisibility(View.VISIBLE);
                    overrunIcon.setVisibility(View.GONE);
                } else if (coupon.isExpired()) {
                    usedIcon.setVisibility(View.GONE);
                    overrunIcon.setVisibility(View.VISIBLE);
                }

                // For "virus" the time line shows the coupon code, with a label to match. For
                // "normal" it shows the expiry date instead.
                if (coupon.getCategory().equals("virus")) {
                    graySpecialShop.setVisibility(View.GONE);
                    grayDefault.setVisibility(View.VISIBLE);
                    shoppingKind.setText("可以购买任意商品");
                    grayCouponKind.setText("奖金券");
                    grayTime.setText(coupon.getCode());
                    grayTime.setTextColor(context.getResources().getColor(R.color.text_color_666));
                    changeLead.setText("推荐赚奖金    优惠码：");
                } else if (coupon.getCategory().equals("normal")) {
                    graySpecialShop.setVisibility(View.GONE);
                    grayDefault.setVisibility(View.VISIBLE);
                    shoppingKind.setText("可以购买任意商品");
                    grayCouponKind.setText("通用优惠券");
                    grayTime.setText(coupon.getExpireDate());
                    grayTime.setTextColor(context.getResources().getColor(R.color.text_color_666));
                    changeLead.setText("有效期至：");
                    // Special coupons overwrite the general labels just set, swap in the
                    // special-shop image view and show the coupon title.
                    if (coupon.getSpecialMedicines() != null) {
                        grayDefault.setVisibility(View.GONE);
                        graySpecialShop.setVisibility(View.VISIBLE);
                        shoppingKind.setText(coupon.getTitle());
                        grayCouponKind.setText("特种优惠券");
                        grayTime.setText(coupon.getExpireDate());
                        grayTime.setTextColor(context.getResources().getColor(R.color.text_color_666));
                        changeLead.setText("有效期至：");
                        //特种券失效
                        if (coupon.getSpecialMedicines().length > 0 && coupon.getSpecialMedicines()[0] != null) {
                            String img = coupon.getSpecialMedicines()[0].getImage();
                            // A missing, empty or "null" image path falls back to the default gray
                            // image view.
                            if (img == null || img.equals("") || img.equals("null")) {
                                graySpecialShop.setVisibility(View.GONE);
                                grayDefault.setVisibility(View.VISIBLE);
                            } else {
                                // A placeholder drawable is set first, so a recycled row does not
                                // show the previous coupon's image while the new one loads.
                                graySpecialShop.setImageResource(R.drawable.img_gray_coupon);
                                // Relative paths are joined to ApiEndpoints.baseUrl, so
                                // "/img/a.png" becomes baseUrl + "/img/a.png". Any path containing
                                // "http" is used as it is.
                                if (!img.contains("http")) {
                                    img = ApiEndpoints.baseUrl + img;
                                }
                                ImageLoader.getInstance().displayImage(img, graySpecialShop, imageOptions);
                            }
                        }
                    }
                }
            }
        }

        convertView.setOnTouchListener(new CouponTouchListener(this));

        return convertView;
    }

    /**
     * Shows the image for a special coupon in the future tab. Without a usable path it hides
     * specialShop and shows the blue fallback view. Otherwise it does the reverse and loads the
     * image into specialShop, adding the base URL when the path is relative.
     */
    private void showSpecialMedicineImage(SpecialMedicine specialMedicine, ImageView specialShop, ImageView specialBlueShop) {
        String img = specialMedicine.getImage();
        if (img == null || img.equals("") || img.equals("null")) {
            specialShop.setVisibility(View.GONE);
            specialBlueShop.setVisibility(View.VISIBLE);
        } else {
            specialBlueShop.setVisibility(View.GONE);
            specialShop.setVisibility(View.VISIBLE);
            if (!img.contains("http")) {
                img = ApiEndpoints.baseUrl + img;
            }
            ImageLoader.getInstance().displayImage(img, specialShop, imageOptions);
        }
    }

    /*蓝色优惠券*/
    private void bindBlueCoupon(int i, Coupon coupon, RelativeLayout greenCoupon, RelativeLayout blueCoupon, RelativeLayout orangeCoupon, LinearLayout grayCoupon, TextView bluePrice, TextView blueTime, TextView blueCouponTitle) {
        grayCoupon.setVisibility(View.GONE);
        greenCoupon.setVisibility(View.GONE);
        orangeCoupon.setVisibility(View.GONE);

        blueCoupon.setVisibility(View.VISIBLE);

        blueCouponTitle.setText(coupon.getTitle());
        // The first three characters of the title are colored green_normal and the rest
        // text_color_333. For a five-character title the spans cover 0 to 3 and 3 to 5. The title
        // needs at least three characters, because setSpan rejects an end index past the text.
        SpannableString spanString = new SpannableString(blueCouponTitle.getText().toString());
        ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(R.color.green_normal));
        spanString.setSpan(span, 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span2 = new ForegroundColorSpan(context.getResources().getColor(R.color.text_color_333));
        spanString.setSpan(span2, 3, blueCouponTitle.getText().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        blueCouponTitle.setText(spanString);

        bluePrice.setText(coupon.getPrice());
        blueTime.setText(coupon.getExpireDate());

        playHintAnimation(i, blueCoupon);
    }

    /**
     * Shows only the green card and fills in its price and expiry date.
     */
    private void bindGreenCoupon(int i, Coupon coupon, RelativeLayout greenCoupon, RelativeLayout blueCoupon, RelativeLayout orangeCoupon, LinearLayout grayCoupon, TextView greenPrice, TextView greenTime) {
        blueCoupon.setVisibility(View.GONE);
        orangeCoupon.setVisibility(View.GONE);
        grayCoupon.setVisibility(View.GONE);

        greenCoupon.setVisibility(View.VISIBLE);

        greenPrice.setText(coupon.getPrice());
        greenTime.setText(coupon.getExpireDate());

        playHintAnimation(i, greenCoupon);
    }

    /**
     * Shows only the orange card. Its time line shows the coupon code rather than an expiry date.
     */
    private void bindOrangeCoupon(int i, Coupon coupon, RelativeLayout greenCoupon, RelativeLayout blueCoupon, RelativeLayout orangeCoupon, LinearLayout grayCoupon, TextView orangePrice, TextView orangeTime) {
        blueCoupon.setVisibility(View.GONE);
        grayCoupon.setVisibility(View.GONE);
        greenCoupon.setVisibility(View.GONE);

        orangeCoupon.setVisibility(View.VISIBLE);

        orangePrice.setText(coupon.getPrice());
        orangeTime.setText(coupon.getCode());

        playHintAnimation(i, orangeCoupon);
    }

    /**
     * Plays the hint slide only for row 0, and only while the static CouponActivity.needReload
     * flag is set. Clearing the flag afterwards limits it to one play per reload, even if row 0 is
     * bound again. The icon is taken as the card's child at index 2, so each card layout must keep
     * an ImageView there.
     */
    private void playHintAnimation(int i, RelativeLayout conpouText) {
        if (i == 0 && CouponActivity.needReload) {
            animatedIcon = (ImageView) conpouText.getChildAt(2);
            animatedIcon.setVisibility(View.VISIBLE);
            startSlideAnimation(animatedIcon, 1);
            CouponActivity.needReload = false;
        }
    }

    /*点击优惠券提示动画*/
    public void startSlideAnimation(ImageView animatedIcon, final int count) {
        // Slides the icon horizontally from -250 to 1500 pixels over 600 ms, and fillAfter leaves
        // it at the end offset. The repeat count adds extra passes: count 1 from playHintAnimation
        // gives two passes, and count 0 from the touch listener gives one.
        TranslateAnimation ta = new TranslateAnimation(-250, 1500, 0, 0);
        ta.setDuration(600);
        ta.setFillAfter(true);
        ta.setRepeatCount(count);
        animatedIcon.startAnimation(ta);
    }
}
