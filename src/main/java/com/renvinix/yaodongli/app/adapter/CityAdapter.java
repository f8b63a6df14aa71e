/*
 * Binds each row of a city-choice list to a Record item and shows only its name. The row layout is
 * inflated once and then reused whenever the list recycles it.
 */
package com.renvinix.yaodongli.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvinix.yaodongli.framework.entity.Record;
import com.renvinix.yaogeili.R;

public class CityAdapter extends com.renvinix.yaodongli.app.customView.ui.ItemListAdapter {
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.choice_city_item, parent, false);
        }
        Record record = (Record) getItem(position);
        // A null item leaves a recycled row showing the previous city name.
        if(record != null) {
            TextView tvCityName = (TextView) convertView.findViewById(R.id.tv_city_name);
            tvCityName.setText(record.getName());
        }
        return convertView;
    }
}
