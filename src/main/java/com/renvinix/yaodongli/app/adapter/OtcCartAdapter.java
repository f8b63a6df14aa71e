/*
 * Lists cart items in the OTC view. Each row shows the medicine name, a kind label derived from
 * the special id and OTC type, and a delete button. The ButtonCallback wires up that button on
 * every bind with the row position. The adapter only sets text; the callback decides what deleting
 * does.
 */
package com.renvinix.yaodongli.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renvinix.yaodongli.app.callback.ButtonCallback;
import com.renvinix.yaodongli.app.customView.ui.ItemListAdapter;
import com.renvinix.yaodongli.framework.entity.CartItem;
import com.renvinix.yaogeili.R;

import java.util.ArrayList;

public class OtcCartAdapter extends ItemListAdapter {

	private ArrayList items2;
	private ButtonCallback listener;

	public OtcCartAdapter(ArrayList items, ButtonCallback listener) {
		this.items2 = items;
		this.listener = listener;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.otc_item, parent, false);
		}

		CartItem item = (CartItem) getItem(position);

		if (item != null) {
			TextView tvMedicineName = (TextView) convertView
					.findViewById(R.id.tv_medicine_name);
			// Views are found on each bind; there is no holder.
			TextView tvKind = (TextView) convertView.findViewById(R.id.tv_kind);
			Button deleteButton = (Button) convertView
					.findViewById(R.id.bt_delete_otc_medicine);
			tvMedicineName.setText(item.getMedicineName());
			// Special id 1 has priority over the OTC type; types 3 and 4 mark prescription items.
			// Other items show no kind text.
			if(item.getSpecialId() == 1){//麻黄碱类
				tvKind.setText(R.string.ephedrine);
			}else if(item.getOtcType() == 3 || item.getOtcType() == 4){
				tvKind.setText(R.string.prescribed);
			}else{
				// Clearing the label keeps a recycled row from showing the previous item's kind.
				tvKind.setText("");
			}
			// Called on each bind, so the button is tied to this position rather than the one a
			// recycled row had.
			listener.onButtonResult(deleteButton, position);
		}

		return convertView;
	}

}
