/*
 * Fills each row of an address-choice list from a ShippingAddress item, reusing the recycled row
 * view when the list passes one in. A row shows the consignee, the phone number and one location
 * line built from city, optional community and street address.
 */
package com.renvinix.yaodongli.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvinix.yaodongli.framework.entity.ShippingAddress;
import com.renvinix.yaogeili.R;

public class AddressAdapter extends com.renvinix.yaodongli.app.customView.ui.ItemListAdapter {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.choice_address_item, parent, false);
        }
        // A null item leaves the row as it was inflated or recycled.
        ShippingAddress address = (ShippingAddress) getItem(position);
        if(address != null) {
            TextView tvBuyerName = (TextView) convertView.findViewById(R.id.tv_buyer_name);
            TextView tvPhoneNumber = (TextView) convertView.findViewById(R.id.tv_buyer_phone);
            TextView tvShopPlot = (TextView) convertView.findViewById(R.id.tv_shop_plot);

            tvBuyerName.setText(address.getConsignee());
            tvPhoneNumber.setText(address.getPhone());
            String city = address.getCity();
            // Community counts as absent when it is null, empty or the literal string "null". When
            // present it is joined to the address with no space, so city "A", community "B" and
            // address "C" give "A BC".
            if(address.getCommunity() != null && !address.getCommunity().equals("null") && !address.getCommunity().equals("")){
                tvShopPlot.setText(city+" "+ address.getCommunity() + address.getAddress());
            }else{
                tvShopPlot.setText(city+" "+ address.getAddress());
            }

        }
        return convertView;
    }
}
