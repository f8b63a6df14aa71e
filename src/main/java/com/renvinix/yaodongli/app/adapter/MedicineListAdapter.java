/*
 * Binds Medicine entries to list rows. Each row shows a name, a thumbnail loaded asynchronously by
 * the Universal Image Loader, a price, and optional description and specification lines taken from
 * the item's description sections. getView reuses a recycled row through a holder kept in the
 * view's tag, then fills every view from the item at that position. The description's line limit
 * comes from comparing an estimated pixel width of the name, built with spToPx, against the screen
 * width minus a fixed margin, built with dpToPx.
 */
package com.renvinix.yaodongli.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvinix.yaodongli.app.customView.ui.ItemListAdapter;
import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.framework.entity.Medicine;
import com.renvinix.yaogeili.R;

public class MedicineListAdapter extends ItemListAdapter {
	private Context context;
	/**
	 * Overwritten on every bound row and read only within the same getView call.
	 */
	private String imageUrl;
	/**
	 * Built once and shared by every row: disk cache only, decoded as RGB_565.
	 */
	private DisplayImageOptions imageOptions;  //显示图片的配置

	public MedicineListAdapter(Context context) {
		// Kept for display metrics and the window service in getView.
		this.context = context;
		//使用DisplayImageOptions.Builder()创建DisplayImageOptions
		imageOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(false)
			.cacheOnDisk(true)
			.bitmapConfig(Bitmap.Config.RGB_565)    //图片能解码的最低标准
			.build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MedicineListViewHolder holder = null;
		// When the item is null the row is returned without binding anything.
		Medicine item = (Medicine) getItem(position);
		// Inflation and findViewById run only when there is no recycled row; the holder stored in
		// the tag lets later binds skip both.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.medicine_list_item, parent, false);
			holder = new MedicineListViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_medicine_name);
			holder.description = (TextView) convertView.findViewById(R.id.tv_medicine_description);
			holder.image = (ImageView) convertView.findViewById(R.id.iv_medicine_image);
			holder.price = (TextView) convertView.findViewById(R.id.tv_medicine_price);
			holder.specifications = (TextView) convertView.findViewById(R.id.tv_medicine_specifications);
			convertView.setTag(holder);
		} else {
			holder = (MedicineListViewHolder) convertView.getTag();
		}
		if (item != null) {
			// A null or empty brand name falls back to the generic name.
			if (item.getName() == null || item.getName().equals("")) {
				holder.name.setText(item.getGeneralName());
			} else {
				holder.name.setText(item.getName());
			}
			// The literal string "null" counts as missing, like null or empty, and the placeholder
			// drawable is shown instead.
			if (item.getThumbImageUrl() == null || item.getThumbImageUrl().equals("") || item.getThumbImageUrl().equals("null")) {
				holder.image.setImageResource(R.drawable.green_72);
			} else {
				// Any value containing "http" is used as a full URL; anything else is treated as a
				// path and appended to ApiEndpoints.baseUrl.
				if (item.getThumbImageUrl().contains("http")) {
					imageUrl = item.getThumbImageUrl();
				} else {
					imageUrl = ApiEndpoints.baseUrl + item.getThumbImageUrl();
				}
				//异步加载图片
				ImageLoader.getInstance().displayImage(imageUrl, holder.image, imageOptions);
			}
			
			holder.price.setText(String.valueOf(item.getPrice()));
			Medicine.MedicineSection[] description = item.getDescription();
			// Section index 1 supplies the description and index 2 the specification. Visibility
			// is set on every bind because rows are recycled, and a section whose text is null,
			// empty or "null" hides its view.
			if (description != null && description.length >= 2) {
				holder.description.setVisibility(View.VISIBLE);
				String descriptionStr = description[1].getDescription();
				if (descriptionStr == null || descriptionStr.equals("") || descriptionStr.equals("null")) {
					holder.description.setVisibility(View.GONE);
				} else {
					holder.description.setText(descriptionStr);
				}
			} else {
				holder.description.setVisibility(View.GONE);
			}
			if (description != null && description.length >= 3) {
				holder.specifications.setVisibility(View.VISIBLE);
				holder.specifications.setText(formatSpec(description[2]));
			} else {
				holder.specifications.setVisibility(View.GONE);
			}

			// 按每字 16sp 估算名称宽度，与可用宽度比较决定描述的行数
			int textLength = holder.name.getText().toString().length();
			int textSize = 16;
			int spToPx = spToPx(context, textSize * textLength);

			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			int margin = 138;
			int dpToPx = dpToPx(context, margin);
			int lineWidth = width - dpToPx;

			try {
				// A name as wide as the remaining line or wider limits the description to one
				// line.
				if (spToPx >= lineWidth) {// 一行显示不下
					holder.description.setMaxLines(1);
				} else {
					holder.description.setMaxLines(2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}
	
	/**
	 * Joins name and description with a full-width colon; String.format renders a null part as
	 * "null".
	 */
	private String formatSpec(Medicine.MedicineSection spec) {
		return String.format("%s：%s", spec.getName(), spec.getDescription());
	}
	
	class MedicineListViewHolder {
		private TextView price;
		private TextView description;
		private TextView name;
		private ImageView image;
		private TextView specifications;
	}

	/**
	 * Adding 0.5 before the int cast rounds non-negative results to nearest. For example, 138 dp
	 * at density 2.75 is 379.5, which becomes 380.
	 */
	public static int dpToPx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Uses scaledDensity, so the result follows the user's font-size setting as well as screen
	 * density.
	 */
	public static int spToPx(Context context, float spValue) {
		final float scale = context.getResources().getDisplayMetrics().scaledDensity;
		return (int) (spValue * scale + 0.5f);
	}

}
