/*
 * Binds OptionItem entries to record rows. Each row shows the label as the source, the integer
 * code as a signed amount, and the value as the time text. A recycled row is reused through a
 * holder kept in its tag.
 */
package com.renvinix.yaodongli.app.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvinix.yaodongli.app.customView.ui.ItemListAdapter;
import com.renvinix.yaodongli.framework.entity.OptionItem;
import com.renvinix.yaogeili.R;

public class RecordAdapter extends ItemListAdapter {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecordViewHolder holder = null;
		if (convertView == null) {
			holder = new RecordViewHolder();
			// A null root means the parent supplies the row's layout params.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_record_item, null);
			holder.number = (TextView) convertView.findViewById(R.id.tv_record_number);
			holder.source = (TextView) convertView.findViewById(R.id.tv_record_source);
			holder.time = (TextView) convertView.findViewById(R.id.tv_record_time);
			convertView.setTag(holder);
		} else {
			holder = (RecordViewHolder) convertView.getTag();
		}

		OptionItem item = (OptionItem) getItem(position);
		if (item != null) {
			// A null label or the literal "null" is cleared explicitly so that a recycled row does
			// not keep the previous record's text.
			if (item.getLabel() == null || item.getLabel().equals("null")) {
				holder.source.setText("");
			} else {
				holder.source.setText(item.getLabel());
			}
			
			int code = item.getCode();
			// Positive codes get a "+" prefix and one color; zero and negatives show as is in the
			// other color. For example, 5 shows "+5", -3 shows "-3" and 0 shows "0".
			if (code > 0) {
				holder.number.setText("+" + code);
				holder.number.setTextColor(Color.parseColor("#f15353"));
			} else {
				holder.number.setText("" + code);
				holder.number.setTextColor(Color.parseColor("#32b16c"));
			}
			// The value is treated like the label: null or "null" becomes empty text.
			if (item.getValue() == null || item.getValue().equals("null")) {
				holder.time.setText("");
			} else {
				holder.time.setText(item.getValue());
			}
		}
		return convertView;
	}

	class RecordViewHolder {
		TextView source;
		TextView time;
		TextView number;
	}
}
