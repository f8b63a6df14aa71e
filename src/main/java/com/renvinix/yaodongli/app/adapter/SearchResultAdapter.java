/*
 * Shows map search results in a layout chosen by searchType: "name" uses a name-only row, and any
 * other value uses a row that also has an address line. searchType is fixed for each adapter, so a
 * recycled row always has the layout chosen for it.
 */
package com.renvinix.yaodongli.app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvinix.yaodongli.app.customView.ui.ItemListAdapter;
import com.renvinix.yaodongli.framework.entity.MapItem;
import com.renvinix.yaogeili.R;

public class SearchResultAdapter extends ItemListAdapter {
	private String searchType;
	
	public SearchResultAdapter(String searchType){
		this.searchType = searchType;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        SearchResultHolder holder ;

        if(null == convertView){
        	
        	// searchType must be non-null, because equals is called on it.
        	if(searchType.equals("name")){
        		convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_polygon_name, null);
        	}else{
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_polygon, null);
        	}

        	holder = new SearchResultHolder();

        	holder.nameView = (TextView)convertView.findViewById(R.id.tv_name);
        	// In the "name" layout this lookup may find no view and stay null; the field is used
        	// only in the other mode.
        	holder.addressView = (TextView)convertView.findViewById(R.id.tv_address);
        	convertView.setTag(holder);
        }else{
        	holder = (SearchResultHolder)convertView.getTag();
        }

		MapItem item = (MapItem)getItem(position);
		
		if(item != null){
            if(item.getLatitude() != null){
            	holder.nameView.setText(item.getLatitude());
            }

            if(!searchType.equals("name")){
                holder.addressView = (TextView)convertView.findViewById(R.id.tv_address);

                // City and longitude are joined with no separator, so "A" and "B" give "AB". An
                // empty or null city leaves only the longitude.
                if(!"".equals(item.getCity()) && item.getCity() != null){
               	 holder.addressView.setText(item.getCity() + item.getLongitude());
                }else{
               	 holder.addressView.setText(item.getLongitude());
                }
            }
		}

		return convertView;
	}

    class SearchResultHolder {
        TextView nameView;
        TextView addressView;
    }
}
