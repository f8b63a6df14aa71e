/*
 * Binds each Medicine.MedicineSection into a row with a name and a description. A top divider
 * appears only above the first row, and the content background alternates by position.
 */
package com.renvinix.yaodongli.app.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvinix.yaodongli.app.customView.ui.ItemListAdapter;
import com.renvinix.yaodongli.framework.entity.Medicine;
import com.renvinix.yaogeili.R;

public class DescriptionAdapter extends ItemListAdapter {
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            // No holder is kept, so the child views are looked up again on every bind.
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.description_item, viewGroup, false);
        }

        Medicine.MedicineSection section = (Medicine.MedicineSection) getItem(i);

        // A null section leaves the row as it was inflated or recycled.
        if (section != null) {
            TextView name = (TextView) convertView.findViewById(R.id.tv_description_name);
            TextView content = (TextView) convertView.findViewById(R.id.tv_description_content);
            View topView = convertView.findViewById(R.id.view_top);
            LinearLayout layoutContent = (LinearLayout) convertView.findViewById(R.id.ll_bg_colour);

            name.setText(section.getName());
            content.setText(section.getDescription());

            //第一个Item顶部线显示，其它的不显示
            if (i == 0) {
                // Visibility is set on both branches because rows are recycled. A row reused at
                // position 0 must show the line, and a row reused anywhere else must hide it.
                topView.setVisibility(View.VISIBLE);
            } else {
                topView.setVisibility(View.GONE);
            }

            //内容背景色偶数为白色，奇数为浅绿色
            if (i % 2 == 0) {
                layoutContent.setBackgroundColor(Color.WHITE);
            } else {
                layoutContent.setBackgroundColor(Color.parseColor("#eaf7f0"));
            }

        }

        return convertView;
    }
}
