/*
 * Shows rule entries as title and content rows taken from a StringPair's name and value, reusing
 * views through a holder. For a non-null pair, null or the literal "null" is shown as empty text,
 * so neither field shows that word or keeps a recycled row's old text.
 */
package com.renvinix.yaodongli.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvinix.yaodongli.app.customView.ui.ItemListAdapter;
import com.renvinix.yaodongli.framework.entity.StringPair;
import com.renvinix.yaogeili.R;

public class RuleAdapter extends ItemListAdapter {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RuleHolder holder = null;
		if(convertView == null) {
			// Inflated without a parent, so the item layout's root layout parameters are dropped.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.rule_item, null);
			holder = new RuleHolder();
			holder.titleView = (TextView) convertView.findViewById(R.id.tv_rule_title);
			holder.contentView = (TextView) convertView.findViewById(R.id.tv_rule_content);
			convertView.setTag(holder);
		}else {
			holder = (RuleHolder) convertView.getTag();
		}
		StringPair data = (StringPair) getItem(position);
		if(data != null) {
			if(data.getName() == null || data.getName().equals("null")) {
				holder.titleView.setText("");
			}else {
				holder.titleView.setText(data.getName());
			}
			if(data.getValue() == null || data.getValue().equals("null")) {
				holder.contentView.setText("");
			}else {
				holder.contentView.setText(data.getValue());
			}
		}
		return convertView;
	}

	class RuleHolder {
		TextView titleView;
		TextView contentView;
	}
}
