/*
 * Binds recommended medicines: each row shows a thumbnail, a line joining name and specification,
 * and a price, and a known tag draws an icon in front of the text. getView sets the text first and
 * then calls addTagSpan, which reads that text back. Because the text is reset on every bind, the
 * prefix is added once and does not stack on a recycled row.
 */
package com.renvinix.yaodongli.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renvinix.yaodongli.app.customView.ui.ItemListAdapter;
import com.renvinix.yaodongli.app.global.ApiEndpoints;
import com.renvinix.yaodongli.framework.entity.MedicineItem;
import com.renvinix.yaogeili.R;

public class RecommendMedicineAdapter extends ItemListAdapter{
	
	/**
	 * Built once from the constructor context and used for every row.
	 */
	private LayoutInflater inflater;
	private DisplayImageOptions imageOptions;
	private Context context;
	
	public RecommendMedicineAdapter(Context context) {
			this.context = context;
			inflater = LayoutInflater.from(context);
			imageOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(false).cacheOnDisk(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MedicineItem item = (MedicineItem)getItem(position);
		RecommendHolder holder = null;
		if(convertView == null) {
			// Inflated with no parent, so the root layout parameters of the item layout are not
			// applied.
			convertView = inflater.inflate(R.layout.recommend_medicine_adapter, null, false);
			holder = new RecommendHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.iv_medicine_img);
			holder.infoView =(TextView) convertView.findViewById(R.id.tv_medicine_info);
			holder.priceView = (TextView) convertView.findViewById(R.id.tv_medicine_price);
			convertView.setTag(holder);
		}else {
			holder = (RecommendHolder) convertView.getTag();
		}
		// A null item leaves a recycled row showing its previous data.
		if(item != null) {
			String imageUrl = item.getImageUrl();
			if(imageUrl != null && !imageUrl.equals("") && !imageUrl.equals("null")){
				if(!imageUrl.contains("http")){
					imageUrl = ApiEndpoints.baseUrl + imageUrl;
				}
				ImageLoader.getInstance().displayImage(imageUrl, holder.image, imageOptions);
			}else {
				holder.image.setImageResource(R.drawable.green_72);
			}
			
			//设置药品名称及包装信息
			String title = item.getName() + item.getMedicineSpecification() ;
			holder.infoView.setText(title);
			// An empty price is shown as is; otherwise ￥ is prepended, so "12.00" shows "￥12.00".
			if("".equals(item.getPrice())) {
				holder.priceView.setText(item.getPrice());
			}else {
				holder.priceView.setText("￥" + item.getPrice());
			}
			String tag = item.getTag();
			// Tags other than the two known ones still run addTagSpan, which leaves the text as it is.
			if(tag != null && !"".equals(tag) && !"null".equals(tag)) {
				addTagSpan(holder.infoView,tag);
		}
		}
		return convertView;
	}
	
	private void addTagSpan(TextView textView,String str){
		// A two-character word and two spaces are put in front of the current text, and the first
		// two characters are later covered by the tag drawable.
		String allText = textView.getText().toString();
		SpannableString spanString = new SpannableString("类型  "+allText);			
		Drawable d = null;
		
		if("辅助".equals(str)){
			d = context.getResources().getDrawable(R.drawable.support);
		}else if("同类".equals(str)){
		    d = context.getResources().getDrawable(R.drawable.similar);  
		} 
		if(d != null) {
			// The drawable is sized 45 by 25 pixels; an ImageSpan draws using these bounds.
			d.setBounds(0, 0, 45, 25);
		} else {
			return;
		}
	    ImageSpan span = new ImageSpan(d,ImageSpan.ALIGN_BASELINE);  
	    // The span covers indices 0 to 2, exactly the two-character prefix, and is aligned to the
	    // text baseline.
	    spanString.setSpan(span, 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);  
	    textView.setText(spanString);
	}
	
	class RecommendHolder {
		private ImageView image;
		private TextView infoView;
		private TextView priceView;
	}
}
