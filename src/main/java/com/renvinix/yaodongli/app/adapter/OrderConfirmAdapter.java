/*
 * Lists cart items on an order confirmation screen: quantity, medicine name, producer, stock
 * price, an optional specification and a product image. Images load through the shared
 * ImageLoader, using options built once in the constructor. Items without an image URL show a
 * bundled drawable instead.
 */
package com.renvinix.yaodongli.app.adapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvinix.yaodongli.app.customView.ui.ItemListAdapter;
import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.framework.entity.CartItem;
import com.renvinix.yaogeili.R;

public class OrderConfirmAdapter extends ItemListAdapter {

    /**
     * Shared by every row's image request.
     */
    private DisplayImageOptions imageOptions;

    private Context context;

    public OrderConfirmAdapter(Context context) {
        this.context = context;
        // Disk cache on, memory cache off, and RGB_565 decoding, which uses two bytes per pixel
        // instead of four.
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_confirm_item, parent, false);
        }
        CartItem item = (CartItem) getItem(position);
        if(item != null) {
            LinearLayout llSpecifications = (LinearLayout) convertView.findViewById(R.id.ll_specification);
            TextView tvDrugName = (TextView) convertView.findViewById(R.id.tv_detail_order_medicine_name);
            TextView tvDrugProducer = (TextView) convertView.findViewById(R.id.tv_detail_order_medicine_producers);
            TextView tvSpecifications = (TextView) convertView.findViewById(R.id.tv_specifications_order);
            TextView tvPrice = (TextView) convertView.findViewById(R.id.tv_product_price);
            TextView tvDrugNumber = (TextView) convertView.findViewById(R.id.tv_number);
            ImageView ivDrugImg = (ImageView) convertView.findViewById(R.id.iv_detail_item_image);

            // A quantity of 3 shows as "x3".
            tvDrugNumber.setText("x" + item.getQuantity());
            tvDrugName.setText(item.getMedicineName());
            tvDrugProducer.setText(item.getMedicineProducer());
            tvPrice.setText(item.getMedicineStockPrice());
            String specification = item.getMedicineSpecification();
            // An empty string or the literal "null" counts as no specification, and in that case
            // the whole specification row is hidden.
            if (specification != null && !specification.equals("") && !specification.equals("null")) {
                tvSpecifications.setText(specification);
            } else {
                llSpecifications.setVisibility(View.GONE);
            }

            String imageUrl = item.getImageUrl();

            if (imageUrl != null && !imageUrl.equals("") && !imageUrl.equals("null")) {
                String wholeImageUrl = "";
                // Any URL containing "http" is used as it is. Other values are treated as paths on
                // ApiEndpoints.baseUrl, so "/img/a.png" becomes baseUrl followed by "/img/a.png".
                if(!imageUrl.contains("http")) {
                    wholeImageUrl = ApiEndpoints.baseUrl + imageUrl;
                } else {
                    wholeImageUrl = imageUrl;
                }
                ImageLoader.getInstance().displayImage(wholeImageUrl, ivDrugImg, imageOptions);
            } else {
                // A null, empty or "null" URL shows the bundled green_72 drawable instead of a
                // network image.
                ivDrugImg.setImageResource(R.drawable.green_72);
            }
        }

        return convertView;
    }
}
