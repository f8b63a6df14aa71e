/*
 * Binds ShippingAddress items to edit_address_item rows, showing consignee, phone and a one-line
 * address. The row's selection marker is always hidden in this adapter.
 */
package com.renvinix.yaodongli.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvinix.yaodongli.app.customView.ui.ItemListAdapter;
import com.renvinix.yaodongli.framework.entity.ShippingAddress;
import com.renvinix.yaogeili.R;

public class AddressAdapter2 extends ItemListAdapter
{
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    if (null == convertView)
      convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.edit_address_item, parent, false);
    ShippingAddress address = (ShippingAddress)getItem(position);
    if (address != null)
    {
      TextView tvBuyerName = (TextView)convertView.findViewById(R.id.tv_buyer_name);
      TextView tvBuyerPhone = (TextView)convertView.findViewById(R.id.tv_buyer_phone);
      TextView tvShopPlot = (TextView)convertView.findViewById(R.id.tv_shop_plot);
      ImageView ivBottomLine = (ImageView)convertView.findViewById(R.id.iv_address_selected);
      // 8 is View.GONE, so the marker is hidden for every row, new or recycled.
      ivBottomLine.setVisibility(8);
      tvBuyerName.setText(address.getConsignee());
      tvBuyerPhone.setText(address.getPhone());

      // The line is the city, a space, then community and address run together. A community that
      // is null, "null" or empty is left out: city "X", community "Y" and address "3-101" give "X
      // Y3-101", and with no community they give "X 3-101".
      String tempCity = address.getCity();
      if ((address.getCommunity() != null) && (!address.getCommunity().equals("null")) && (!address.getCommunity().equals("")))
        tvShopPlot.setText(tempCity + " " + address.getCommunity() + address.getAddress());
      else
        tvShopPlot.setText(tempCity + " " + address.getAddress());
    }
    return convertView;
  }
}
