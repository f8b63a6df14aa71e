/*
 * Binds the order detail list: each row shows an OrderItem's name, specification, price and
 * quantity with its thumbnail. The row's manual link opens the dispensatory screen through
 * OrderDetailClickListener. The context and orderId fields are package-visible because that
 * listener reads them from the adapter when tapped.
 */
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
import com.renvinix.yaodongli.framework.entity.OrderItem;
import com.renvinix.yaogeili.R;

import java.util.ArrayList;

public class OrderDetailAdapter extends ItemListAdapter {
	private DisplayImageOptions imageOptions;
	Context context;
	int orderId;

	/**
	 * Only context and orderId are kept; row data comes from the base adapter through getItem.
	 */
	public OrderDetailAdapter(Context context, ArrayList items, String uId,
			int orderId) {
		super();
		this.context = context;
		this.orderId = orderId;
		imageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(false).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// There is no holder, so views are looked up again on every bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.order_detail_item, parent, false);
		}

		OrderItem item = (OrderItem) getItem(position);

		if (item != null) {
			TextView tvMedicineName = (TextView) convertView
					.findViewById(R.id.tv_detail_order_medicine_name);
			TextView tvOrderManual = (TextView) convertView
					.findViewById(R.id.tv_order_manual);
			TextView tvSpecifications = (TextView) convertView
					.findViewById(R.id.tv_specifications_order);
			ImageView medicineIconView = (ImageView) convertView
					.findViewById(R.id.iv_detail_item_image);
			TextView tvNumber = (TextView) convertView
					.findViewById(R.id.tv_number);
			TextView tvPrice = (TextView)convertView.findViewById(R.id.tv_product_price);
			// Quantity is shown with an x prefix, so 3 becomes "x3".
			tvNumber.setText("x" + item.getQuantity());
			tvMedicineName.setText(item.getName());
			tvSpecifications.setText(item.getSpecification());
			tvPrice.setText(item.getPrice());
			String imageUrl = item.getThumbImageUrl();
			// A new listener per bind captures the current position, so a recycled row opens the
			// item it now shows, not the one it showed before.
			tvOrderManual.setOnClickListener(new OrderDetailClickListener(this, position));
			// Missing, empty or "null" URLs show the green_72 placeholder; relative paths are
			// joined to ApiEndpoints.baseUrl.
			if (imageUrl != null && !imageUrl.equals("")
					&& !imageUrl.equals("null")) {
				if (!imageUrl.contains("http")) {
					imageUrl = ApiEndpoints.baseUrl + imageUrl;
				}
				ImageLoader.getInstance().displayImage(imageUrl, medicineIconView, imageOptions);
			} else {
				medicineIconView.setImageResource(R.drawable.green_72);
			}
		}
		return convertView;
	}
}
