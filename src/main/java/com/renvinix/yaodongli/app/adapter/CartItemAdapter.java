/*
 * Binds cart rows: each call fills one cart_item view, either recycled or newly inflated, from the
 * CartItem at that position. It toggles the row's checked and unchecked icons and loads its
 * picture. It then hands the plus, minus, check and info views to the ViewUpdateCallback together
 * with the row position and line total. The callback attaches behaviour, so it is called on every
 * bind and must be non-null; this adapter only sets data and clears click listeners.
 */
package com.renvinix.yaodongli.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvinix.yaodongli.app.callback.ViewUpdateCallback;
import com.renvinix.yaodongli.app.customView.ui.ItemListAdapter;
import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.framework.entity.CartItem;
import com.renvinix.yaogeili.R;

public class CartItemAdapter extends ItemListAdapter {

	private ViewUpdateCallback listener;
	/**
	 * Shared by every row: images are cached on disk but not in memory, and are decoded as
	 * RGB_565, which uses 2 bytes per pixel instead of 4 for ARGB_8888.
	 */
	private DisplayImageOptions imageOptions;
	private Context context;

	public CartItemAdapter(ViewUpdateCallback listener, Context context) {
		this.listener = listener;
		this.context = context;
		imageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(false).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// There is no holder, so views are looked up by id on every bind; reusing convertView only
		// saves the inflate.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.cart_item, parent, false);
		}

		CartItem item = (CartItem) getItem(position);

		if (item != null) {
			TextView tvProductName = (TextView) convertView
					.findViewById(R.id.tv_product_name);
			TextView tvProductCount = (TextView) convertView
					.findViewById(R.id.tv_product_count);
			TextView tvProductPrice = (TextView) convertView
					.findViewById(R.id.tv_product_price);
			ImageView medicineIconView = (ImageView) convertView
					.findViewById(R.id.iv_cart_item_image);
			ImageView noImageView = (ImageView) convertView
					.findViewById(R.id.iv_item_no);
			/* 选中的图标 */
			LinearLayout llItemChecked = (LinearLayout) convertView
					.findViewById(R.id.ll_item_checked);
			/* 未选中的图标 */
			LinearLayout llItemNotChecked = (LinearLayout) convertView
					.findViewById(R.id.ll_item_not_checked);
			LinearLayout llCartIcon = (LinearLayout)convertView.findViewById(R.id.ll_cart_item_info);
			LinearLayout llChangeNumber = (LinearLayout) convertView.findViewById(R.id.ll_change_number);
			
			// Exactly one of the two icon groups is made visible, so a recycled row never shows
			// both.
			if (item.isSelected()) {
				llItemChecked.setVisibility(View.VISIBLE);
				llItemNotChecked.setVisibility(View.GONE);
			} else {
				llItemChecked.setVisibility(View.GONE);
				llItemNotChecked.setVisibility(View.VISIBLE);
			}

			TextView tvAdd = (TextView) convertView.findViewById(R.id.jia);
			TextView tvMinus = (TextView) convertView.findViewById(R.id.jian);
			TextView tvStandard = (TextView) convertView
					.findViewById(R.id.tv_standard);
			tvProductPrice.setText(item.getMedicineStockPrice());
			tvProductName.setText(item.getMedicineName());
			tvProductCount.setText(item.getQuantity() + "");
			// Clearing removes any listener a recycled row still carries; setOnClickListener also
			// makes the view clickable even with null, so taps on the count are consumed here.
			tvProductCount.setOnClickListener(null);
			tvStandard.setText(item.getMedicineSpecification());

			String imageUrl = item.getImageUrl();

			// This line total goes to onRowsUpdate. The price string must parse as a decimal,
			// otherwise Double.valueOf throws NumberFormatException; for example "12.5" with
			// quantity 2 gives 25.0.
			Double price = Double.valueOf(item.getMedicineStockPrice())
					* item.getQuantity();
			// Null, empty and the literal text "null" all count as no image and show the no-image
			// view instead of the icon.
			if (imageUrl != null && !imageUrl.equals("")
					&& !imageUrl.equals("null")) {
				medicineIconView.setVisibility(View.VISIBLE);
				noImageView.setVisibility(View.GONE);
				// Relative paths are joined to ApiEndpoints.baseUrl, so "/upload/a.png" becomes
				// baseUrl + "/upload/a.png"; any URL containing "http" is used as is.
				if (!imageUrl.contains("http")) {
					imageUrl = ApiEndpoints.baseUrl + imageUrl;
				}
				if(imageUrl != null){
				ImageLoader.getInstance().displayImage(imageUrl, medicineIconView, imageOptions);
				}else {
					medicineIconView.setImageResource(R.drawable.green_72);
				}
			} else {
				medicineIconView.setVisibility(View.GONE);
				noImageView.setVisibility(View.VISIBLE);
			}
			// The callbacks run after all data is set, so they see the row in its final state for
			// this position.
			listener.onTextUpdate(tvAdd, tvMinus, position);
			listener.onRowsUpdate(llItemChecked, llItemNotChecked, position, price);
			listener.onRowUpdate(llCartIcon, position);
			llChangeNumber.setOnClickListener(null);
		}

		return convertView;
	}

}
