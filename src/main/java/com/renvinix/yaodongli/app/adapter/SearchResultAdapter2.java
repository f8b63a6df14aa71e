/*
 * Renders a search result list whose row kind comes from ChatMessage.getType(): 1 is a section
 * title, 2 a medicine, 3 a more row, 5 a history entry and 6 a no-result block. Every build method
 * inflates a fresh view with no parent and ignores convertView, so rows are not recycled and no
 * holder is needed. Medicine rows color the search text inside the shown name through
 * highlightKeyword, which needs the match index computed first. Types not listed, and null items,
 * return convertView unchanged.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvinix.yaodongli.app.customView.ui.ItemListAdapter;
import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.framework.entity.ChatMessage;
import com.renvinix.yaodongli.framework.entity.Medicine;
import com.renvinix.yaogeili.R;

public class SearchResultAdapter2 extends ItemListAdapter {
	private Context context;
	/**
	 * Image settings shared by medicine rows: disk cache only, RGB_565 decoding.
	 */
	private DisplayImageOptions imageOptions;

	public SearchResultAdapter2(Context context) {
		super();
		this.context = context;
		imageOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(false).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMessage item = (ChatMessage) getItem(position);
		if (item != null) {
			switch (item.getType()) {
			case 1:
				convertView = buildTitleView(item, parent);
				break;
			case 2:
				convertView = buildMedicineView(item, parent);
				break;
			case 3:
				convertView = buildMoreView(item, parent);
				break;
			case 5:
				convertView = buildHistoryView(item, parent);
				break;
			case 6:// 查询无结果
				convertView = buildNoResultView(item, parent);
				break;
			default:
				break;
			}
		}
		return convertView;
	}

	/**
	 * 处理无结果查询布局
	 */
	private View buildNoResultView(ChatMessage item, ViewGroup parent) {
		View convertView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.search_no_proper_result, null);
		
		// The no-result layout is handed to the product object to fill in, so getProduct() must be
		// non-null for this type.
		item.getProduct().setConsultLayout(convertView);
		
		return convertView;
	}

	private View buildTitleView(ChatMessage item, ViewGroup parent) {
		View convertView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.search_result_title, null);
		TextView title = (TextView) convertView.findViewById(R.id.title);
		title.setText(item.getText());
		return convertView;
	}

	private View buildMoreView(ChatMessage item, ViewGroup parent) {
		View convertView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.search_result_more, null);
		TextView title = (TextView) convertView.findViewById(R.id.more);
		title.setText(item.getText());
		return convertView;
	}

	private View buildHistoryView(ChatMessage item, ViewGroup parent) {
		View convertView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.search_result_history, null);
		TextView title = (TextView) convertView.findViewById(R.id.history_name);
		title.setText(item.getText());
		return convertView;
	}

	private View buildMedicineView(ChatMessage item, ViewGroup parent) {
		int end = 0;
		SpannableString ss;
		// The brand name is used when present; null, empty or "null" falls back to the general
		// name.
		if(item.getMedicine().getName() == null || item.getMedicine().getName().equals("") || item.getMedicine().getName().equals("null")){
			ss = new SpannableString(item.getMedicine().getGeneralName());
			// end actually holds the start index of the search text, found case-insensitively:
			// name "Aspirin" and query "pir" give 2, and no match gives -1.
			end = item.getMedicine().getGeneralName().toUpperCase().indexOf(item.getContent().toUpperCase());
		}else {
			ss = new SpannableString(item.getMedicine().getName());
			end = item.getMedicine().getName().toUpperCase().indexOf(item.getContent().toUpperCase());
		}
		highlightKeyword(item, ss, end);
		View convertView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.search_result_medicine, null);
		TextView name = (TextView) convertView.findViewById(R.id.medicine_name);
		TextView specification = (TextView) convertView.findViewById(R.id.tv_specifications);
		TextView description = (TextView) convertView
				.findViewById(R.id.medicine_description);
		TextView price = (TextView) convertView.findViewById(R.id.medicine_price);
		ImageView icon =  (ImageView) convertView.findViewById(R.id.iv_default_icon);

		if (!ss.equals("null") && !ss.equals("")) {
			name.setText(ss);
		} else {
			name.setVisibility(View.GONE);
		}

		// Section 1 of the description array supplies the short description; with fewer than two
		// sections the view is hidden.
		if (item.getMedicine().getDescription() != null && item.getMedicine().getDescription().length > 1) {
			description.setText(item.getMedicine().getDescription()[1].getDescription());
		} else {
			description.setVisibility(View.GONE);
		}

		price.setText(item.getMedicine().getPrice());
		
		// Needs at least three description sections; otherwise the specification is hidden.
		if (item.getMedicine().getDescription() != null && item.getMedicine().getDescription().length > 2) {
			specification.setText(formatSpec(item.getMedicine().getDescription()[2]));
		} else {
			specification.setVisibility(View.GONE);
		}
		String iconUrl = item.getMedicine().getThumbImageUrl();
		// Only null and the text "null" show the green_72 placeholder; any other value is passed
		// to ImageLoader, with relative paths joined to ApiEndpoints.baseUrl.
		if(iconUrl != null && !iconUrl.equals("null")){
			if (!iconUrl.contains("http")) {
				iconUrl = ApiEndpoints.baseUrl + iconUrl;
			}
			ImageLoader.getInstance().displayImage(iconUrl, icon, imageOptions);
		}else {
			icon.setImageResource(R.drawable.green_72);
		}
		return convertView;
	}

	/**
	 * highlight the keyword in medicine
	 * 
	 * @param item
	 * @param ss
	 * @param start
	 */
	private void highlightKeyword(ChatMessage item, SpannableString ss, int start) {
		// Colors len characters from start: with start 2 and query "pir" the span covers indices 2
		// to 5, and -1 leaves the text uncolored.
		if(start !=-1) {
			int len = item.getContent().length();
			ForegroundColorSpan span = new ForegroundColorSpan(context
					.getResources().getColor(R.color.keyword_color));
			ss.setSpan(span, start,start + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
	}

	/**
	 * 格式化description
	 */
	private String formatSpec(Medicine.MedicineSection medicineSection) {
		// Joins section name and text with a full-width colon, so "Size" and "10 tablets" give
		// "Size：10 tablets".
		return String.format("%s：%s", medicineSection.getName(),medicineSection.getDescription());
	}
}
