/*
 * For each row, inflates cart_item when no recycled view is given, then fills in the name, price
 * and quantity of the CartItem at that position. It then hands the minus, plus and count views and
 * both choice marks to the listener together with the position, which is how the screen's click
 * handlers find the item.
 */
package com.renvinix.yaodongli.app.ebussiness;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvinix.yaodongli.app.customView.ui.ItemListAdapter;
import com.renvinix.yaodongli.framework.entity.CartItem;
import com.renvinix.yaogeili.R;

/**
 * Rows of the older cart screen: name, price and quantity of each cart item; the screen binds the
 * quantity and choice clicks through ChartItemListener.
 */
public class ChartAdapter extends ItemListAdapter {
    private ChartItemListener listener;

    public ChartAdapter(ChartItemListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing the parent with false gives the row the list's layout params without
            // attaching it, since the ListView adds the row itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_item, parent, false);
        }
        CartItem item = (CartItem) getItem(position);
        if (item != null) {
            TextView countView = (TextView) convertView.findViewById(R.id.tv_product_count);
            ((TextView) convertView.findViewById(R.id.tv_product_name)).setText(item.getMedicineName());
            ((TextView) convertView.findViewById(R.id.tv_product_price)).setText(item.getMedicineStockPrice());
            // Adding "" turns the count into a String; setText with a bare int would be read as a
            // resource id.
            countView.setText(item.getQuantity() + "");
            listener.bindItemViews((TextView) convertView.findViewById(R.id.jian),
                    (TextView) convertView.findViewById(R.id.jia), countView, position);
            listener.bindChoiceViews((LinearLayout) convertView.findViewById(R.id.ll_item_checked),
                    (LinearLayout) convertView.findViewById(R.id.ll_item_not_checked), position);
        }
        return convertView;
    }
}
