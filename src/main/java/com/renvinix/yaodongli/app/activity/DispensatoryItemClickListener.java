/*
 * Switches the dispensatory screen to a tapped medicine. A tap on the row already selected does
 * nothing. Otherwise any playing video is closed, the selected flags of the new and old rows are
 * swapped, the detail view and share target are updated, and the adapter is told to redraw.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;
import android.widget.AdapterView;

import com.renvinix.yaodongli.framework.entity.OrderItem;

class DispensatoryItemClickListener implements AdapterView.OnItemClickListener {
    final DispensatoryActivity activity;

    DispensatoryItemClickListener(DispensatoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.selectedIndex != position) {
            activity.videoPlayer.close();
            OrderItem item = (OrderItem) parent.getAdapter().getItem(position);
            item.setSelected(true);
            // selectedIndex must still be a valid adapter position here, because the old row is
            // read through it before it is overwritten below.
            OrderItem selectedItem = (OrderItem) parent.getAdapter().getItem(activity.selectedIndex);
            selectedItem.setSelected(false);
            activity.showMedicine(item);
            activity.setShareItem(item.getId());
            activity.selectedIndex = position;
            activity.medicineNameAdapter.notifyDataSetChanged();
        }
    }
}
