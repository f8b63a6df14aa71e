/*
 * Builds one row per ShippingAddress: consignee, phone, a combined address line, a marker for the
 * default address and a greyed-out look for unavailable addresses. Each getView inflates a fresh
 * row instead of reusing convertView, so visibility and colour changes made for one address never
 * carry over to another.
 */
package com.renvinix.yaodongli.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvinix.yaodongli.app.customView.ui.ItemListAdapter;
import com.renvinix.yaodongli.framework.entity.ShippingAddress;
import com.renvinix.yaogeili.R;

public class EditAddressAdapter extends ItemListAdapter {
	private Context context;

	public EditAddressAdapter(Context context){
		this.context = context;
	}
   
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.edit_address_item, parent, false);

		// A null item returns the freshly inflated row with the layout's own texts and visibility.
		ShippingAddress item = (ShippingAddress) getItem(position);
		if (item != null) {

            TextView username = (TextView) itemView
                    .findViewById(R.id.tv_buyer_name);
			TextView phone = (TextView) itemView
					.findViewById(R.id.tv_buyer_phone);
			TextView address = (TextView) itemView
					.findViewById(R.id.tv_shop_plot);
			 ImageView out = (ImageView) itemView
					.findViewById(R.id.iv_out_of_range);
			 LinearLayout ly=(LinearLayout) itemView
					.findViewById(R.id.ll_confirm_address);
			ImageView choiceAddress = (ImageView) itemView
					.findViewById(R.id.iv_address_selected);
            // The marker is only switched on here. Non-default rows keep the layout's own
            // visibility for it, because each row is freshly inflated.
            if(item.isDefault()){
                choiceAddress.setVisibility(View.VISIBLE);
            }
            username.setText(item.getConsignee());
			phone.setText(item.getPhone());


            String city = item.getCity();
            String block = item.getCommunity();
            String shopDetail = item.getAddress();
            StringBuffer shopAddress = new StringBuffer();

           // Each part is skipped when it is null, empty or the literal text "null", and only the
           // city gets a trailing space. For example, city "A", community "B" and address "C" give
           // "A BC"; with community "null" the result is "A C".
           if(city!=null&&!"null".equals(city)&&!"".equals(city)){
               shopAddress.append(city + " ");
           }
           if(block!=null&&!"null".equals(block)&&!"".equals(block)){
               shopAddress.append(block);
           }
           if(shopDetail!=null&&!"null".equals(shopDetail)&&!"".equals(shopDetail)){
               shopAddress.append(shopDetail);
           }

			address.setText(shopAddress.toString());
			if(!item.isAvailable()){
				out.setVisibility(View.VISIBLE);
				ly.setBackgroundColor(context.getResources().getColor(R.color.block_spliter_bg));
				username.setTextColor(context.getResources().getColor(R.color.divider));
				phone.setTextColor(context.getResources().getColor(R.color.divider));
				address.setTextColor(context.getResources().getColor(R.color.divider));
				// A clickable row view takes the touch itself, so the list's item-click handler is
				// not reached for unavailable addresses.
				itemView.setClickable(true);
			}
		}
		return itemView;
	}
}
