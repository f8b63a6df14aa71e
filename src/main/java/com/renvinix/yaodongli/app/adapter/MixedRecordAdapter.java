/*
 * Shows three kinds of messages in one list. getView reads the kind from Message2.getTime() and
 * hands "order", "coupon" and "activity" to separate bind methods, each with its own layout and
 * holder class. A bind method reuses convertView only when its tag is its own holder type, so rows
 * of different kinds can share the recycle pool without a wrong cast. Text comes from getTitle,
 * getBody and getIcon, and the nested target supplies coupon or activity data.
 */
package com.renvinix.yaodongli.app.adapter;

import android.graphics.Bitmap;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvinix.yaodongli.app.customView.ui.ItemListAdapter;
import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.framework.entity.message.ActivityInfo;
import com.renvinix.yaodongli.framework.entity.message.Coupon2;
import com.renvinix.yaodongli.framework.entity.message.Message2;
import com.renvinix.yaogeili.R;

/**
 * Adaper of assets history,coupon list ,order state message
 */
public class MixedRecordAdapter extends ItemListAdapter {

	/**
	 * Same image settings for every row: disk cache only, RGB_565 decoding.
	 */
	private DisplayImageOptions imageOptions;

	public MixedRecordAdapter() {
		imageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(false).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Message2 item = (Message2)getItem(position);
		if(item != null) {
			// getTime() carries the message kind here and is compared with equals, so it must be
			// non-null; any other kind returns convertView as passed.
			String type = item.getTime();
			if(type.equals("order")) {
				convertView = bindOrderStateView(item, parent, convertView);
			}else if(type.equals("coupon")) {
				convertView = bindAssetView(item, parent, convertView);
			}else if(type.equals("activity")) {
				convertView = bindDiscountView(item, parent, convertView);
			}
		}
		return convertView;
	}

	/**
	 * The holder from getTag() must be a DiscountHolder; a row built by another bind method is
	 * inflated anew.
	 */
	private View bindDiscountView(Message2 item, ViewGroup parent,
			View convertView) {
		DiscountHolder holder = null;
		if(convertView == null || !(convertView.getTag() instanceof DiscountHolder)) {
			holder = new DiscountHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_discount_item, parent, false);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_discount_time);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_discount_title);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_discount_img);
			holder.hideView = (TextView) convertView.findViewById(R.id.tv_discount_img_hide);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_discount_content);
			convertView.setTag(holder);
		}else {
			holder = (DiscountHolder) convertView.getTag();
		}
		// In all three layouts the time view gets getTitle(), the title view gets getBody() and
		// the content view gets getIcon().
		holder.timeView.setText(item.getTitle());
		holder.titleView.setText(item.getBody());
		holder.contentView.setText(item.getIcon());
		ActivityInfo data = null;
		// Without a target or an activity, the image and expiry label keep whatever a recycled row
		// last showed.
		if(item.getTarget() != null) {
			data = item.getTarget().getActivity();
			if(data != null) {
				String image = data.getImage();
				// An empty value or the literal "null" skips loading; relative paths get
				// ApiEndpoints.baseUrl in front.
				if(image != null && !image.equals("") && !image.equals("null")){
					if(!image.contains("http")){
						image = ApiEndpoints.baseUrl + image;
					}
					ImageLoader.getInstance().displayImage(image, holder.imageView, imageOptions);
				}
				// The expiry label is set in both directions, so a reused row does not keep a
				// stale state.
				if(data.isExpires()) {
					holder.hideView.setVisibility(View.VISIBLE);
				}else {
					holder.hideView.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}
	
	/**
	 * Caches the five views of adapter_discount_item, so a reused row skips findViewById.
	 */
	class DiscountHolder {
		private TextView timeView;
		private TextView titleView;
		private ImageView imageView;
		private TextView hideView;
		private TextView contentView;
	}

	/**
	 * 根据coupon中的非数据绑定
	 */
	private View bindAssetView(Message2 item, ViewGroup parent,
			View convertView) {
		AssetHolder holder = null;
		if(convertView == null || !(convertView.getTag() instanceof AssetHolder)){
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.assents_item, parent, false);
			holder = new AssetHolder();
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_assets_content);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_assets_title);
			holder.priceView = (TextView) convertView.findViewById(R.id.tv_assets_price);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_assets_time);
			holder.hintView = (TextView) convertView.findViewById(R.id.tv_assets_hint);
			convertView.setTag(holder);
		}else {
			holder = (AssetHolder) convertView.getTag();
		}
		holder.contentView.setText(item.getIcon());
		holder.titleView.setText(item.getBody());
		holder.timeView.setText(item.getTitle());
		Coupon2 data = null;
		if(item.getTarget() != null) {
			data = item.getTarget().getCoupon();
			// A zero value leaves the price text untouched, so a recycled row can show the
			// previous price.
			if(data != null && data.getValue() != 0) {
				holder.priceView.setText(data.getValue()+"");
			}
			// The hint is shown only for a coupon that expires soon; a null coupon hides it.
			if(data != null && data.isExpiresSoon()) {
				holder.hintView.setVisibility(View.VISIBLE);
			}else {
				holder.hintView.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Caches the five views of assents_item for reuse.
	 */
	class AssetHolder {
		private TextView contentView;
		private TextView titleView;
		private TextView priceView;
		private TextView timeView;
		private TextView hintView;
	}

	private View bindOrderStateView(Message2 item, ViewGroup parent,
			View convertView) {
		OrderStateHolder holder = null;
		if(convertView == null || !(convertView.getTag() instanceof OrderStateHolder)) {
			holder = new OrderStateHolder();
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_state_item, parent, false);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_show_time);
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_state_title);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_state_content);
			convertView.setTag(holder);
		}else {
			holder = (OrderStateHolder) convertView.getTag();
		}
		holder.timeView.setText(item.getTitle());
		holder.titleView.setText(item.getBody());
		// Content is set only when a target exists and the getIcon() text is non-empty; otherwise
		// a recycled row keeps its old content.
		if(item.getTarget() != null) {
			String msg = item.getIcon();
			if(msg != null && !"".equals(msg)) {
				// Phone markup becomes bracketed text: "call <tel>12345</tel>" turns into "call
				// 【12345】", and autolinking can then make the number tappable.
				msg = msg.replaceAll("<tel>", "【").replaceAll("</tel>", "】");
				// The mask is set before setText because TextView applies autolinking at the
				// moment the text is set.
				holder.contentView.setAutoLinkMask(Linkify.ALL);
				holder.contentView.setText(msg);
			}
		}
		return convertView;
	}

	/**
	 * Caches the three views of order_state_item for reuse.
	 */
	class OrderStateHolder {
		private TextView timeView;
		private TextView titleView;
		private TextView contentView;
	}

}
