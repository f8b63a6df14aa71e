/*
 * List adapter that shows each OrderItem as a row with the medicine name and a category label. It
 * inflates otc_item_detail only when no recycled view is offered, and reuses the recycled view
 * otherwise.
 */
package com.renvinix.yaodongli.framework.entity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvinix.yaodongli.app.customView.ui.ItemListAdapter;
import com.renvinix.yaogeili.R;

public class OrderItemAdapter extends ItemListAdapter {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		
		// attachToRoot is false because the ListView adds the returned row itself; passing parent
		// still lets the layout parameters resolve.
		if (null == convertView) {
			Context context = parent.getContext();
			LayoutInflater inflater = LayoutInflater.from(context);
			v = inflater.inflate(R.layout.otc_item_detail, parent, false);
		} else {
			v = convertView;
		}
		
		// Recycled views keep their earlier text; tv_kind is set in the two cases below and
		// cleared for an item matching neither.
		OrderItem oi = (OrderItem)this.getItem(position);
		
		// A null item returns the view untouched, so a recycled row keeps the name and label of
		// whatever item it showed before.
		if (null != oi) {
			TextView tv_name = (TextView)v.findViewById(R.id.tv_medicine_name);
			TextView tv_kind = (TextView)v.findViewById(R.id.tv_kind);
			tv_name.setText(oi.getName());
			
			 // specialId 1 is checked first, so an item with specialId 1 and otc 3 is labelled
			 // 麻黄碱, not 处方药.
			 if (oi.getSpecialId() == 1) {
                 tv_kind.setText("麻黄碱");
             } else if (oi.getOtc() == 3 || oi.getOtc() == 4) {
                 tv_kind.setText("处方药");
             } else {
                 tv_kind.setText("");
             }
		}
		return v;
	}
}
