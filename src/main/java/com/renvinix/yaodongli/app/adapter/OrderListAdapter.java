/*
 * Binds OrderItem rows that show a thumbnail, name, price, specification, quantity and producer. A
 * ViewHolder kept in the view's tag lets recycled rows skip the findViewById lookups. Every field
 * is rewritten on each call, so a reused row never keeps another order item's values.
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

public class OrderListAdapter extends ItemListAdapter {
	private Context context;
	private DisplayImageOptions imageOptions;

	public OrderListAdapter(Context context) {
		this.context = context;
		this.imageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Every position is expected to hold an OrderItem, since the binding below reads it
		// without a null check.
		OrderItem orderItem = (OrderItem)getItem(position);
		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_info, null);

			viewHolder = new ViewHolder();
			viewHolder.image = (ImageView) convertView.findViewById(R.id.iv_order_list_item_img);
			viewHolder.name = (TextView) convertView.findViewById(R.id.tv_order_list_item_name);
			viewHolder.price = (TextView) convertView.findViewById(R.id.tv_order_list_item_price);
			viewHolder.specifications = (TextView) convertView.findViewById(R.id.tv_order_list_item_specifications);
			viewHolder.number = (TextView) convertView.findViewById(R.id.tv_order_list_item_number);
            viewHolder.produce = (TextView) convertView.findViewById(R.id.tv_order_list_item_produce);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
        String url = orderItem.getThumbImageUrl();
        // A thumbnail URL that is null, empty or the literal "null" falls back to the green_72
        // drawable. Otherwise a relative URL, one with no "http" in it, is prefixed with
        // ApiEndpoints.baseUrl.
        if(url!=null&&!url.equals("")&&!url.equals("null")){
            if(!url.contains("http")){
                url = ApiEndpoints.baseUrl + url;
            }
            ImageLoader.getInstance().displayImage(url, viewHolder.image,imageOptions);
        }else{
            // Setting the drawable here also replaces an image left by a recycled row.
            viewHolder.image.setImageResource(R.drawable.green_72);
        }
		viewHolder.name.setText(orderItem.getName());
		viewHolder.price.setText(orderItem.getPrice());
		viewHolder.specifications.setText(orderItem.getSpecification());

		// A quantity of 3, for example, shows as "x3".
		viewHolder.number.setText("x" + orderItem.getQuantity());
        viewHolder.produce.setText(orderItem.getProducer());
		return convertView;
	}

	/**
	 * Holds the six child views, found once for each inflated row.
	 */
	class ViewHolder {
		ImageView image;
		TextView name;
		TextView price;
		TextView specifications;
		TextView number;
        TextView produce;
	}
}
