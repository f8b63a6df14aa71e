/*
 * Renders each Section item as a city-name row in one of two layouts, chosen once by the string
 * passed to the constructor. In "top" mode the upper block and an underline are shown, and the
 * section's enabled flag picks the text color and the underline color. In "bottom" mode only the
 * lower block is shown, and the flag colors its text. Rows are recycled through a CityViewHolder
 * kept in the view's tag.
 */
package com.renvinix.yaodongli.app.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvinix.yaodongli.app.customView.ui.ItemListAdapter;
import com.renvinix.yaodongli.framework.entity.Section;
import com.renvinix.yaogeili.R;

public class CityNameAdapter extends ItemListAdapter {
    /**
     * Expected to be "top" or "bottom". Any other value leaves every block's visibility and color
     * as the recycled row last had them.
     */
    private String position;

    public CityNameAdapter(String position) {
        this.position = position;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        CityViewHolder holder;

        if (convertView == null) {
            // Inflated without a parent, so the inflater does not apply the XML root's layout
            // parameters.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city_name, null);
            holder = new CityViewHolder();

            holder.tvCityName = (TextView) convertView.findViewById(R.id.tv_city_name);
            holder.viewBottomLine = convertView.findViewById(R.id.view_bottom_line);
            holder.tvCityNameGr = (TextView) convertView.findViewById(R.id.tv_city_name_gr);
            holder.rlTop = (RelativeLayout) convertView.findViewById(R.id.rl_top);
            holder.rlBottom = (RelativeLayout) convertView.findViewById(R.id.rl_bottom);

            convertView.setTag(holder);
        } else {
            holder = (CityViewHolder) convertView.getTag();
        }

        Section section = (Section) getItem(pos);

        // An empty title skips both setText calls, so a recycled row keeps the name it showed
        // before.
        if (!section.getTitle().equals("")) {
            holder.tvCityName.setText(section.getTitle());
            holder.tvCityNameGr.setText(section.getTitle());
        }

        // equals is called on the field, so the constructor must receive a non-null string.
        if (position.equals("top")) {
            holder.viewBottomLine.setVisibility(View.VISIBLE);
            holder.rlTop.setVisibility(View.VISIBLE);
            holder.rlBottom.setVisibility(View.GONE);
            if (section.isEnabled()) {
                holder.tvCityName.setTextColor(Color.parseColor("#39ac6c"));
                holder.viewBottomLine.setBackgroundColor(Color.parseColor("#39ac6c"));
            } else {
                holder.tvCityName.setTextColor(Color.parseColor("#666666"));
                holder.viewBottomLine.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        } else if (position.equals("bottom")) {
            holder.rlTop.setVisibility(View.GONE);
            holder.rlBottom.setVisibility(View.VISIBLE);
            holder.viewBottomLine.setVisibility(View.GONE);
            if (section.isEnabled()) {
                holder.tvCityNameGr.setTextColor(Color.parseColor("#39ac6c"));
            } else {
                holder.tvCityNameGr.setTextColor(Color.parseColor("#666666"));
            }
        }


        return convertView;
    }


    /**
     * Caches the five child views found once at inflation, so later binds skip the findViewById
     * lookups.
     */
    class CityViewHolder {
        private TextView tvCityName;
        private View viewBottomLine;
        private TextView tvCityNameGr;
        private RelativeLayout rlTop;
        private RelativeLayout rlBottom;
    }
}
