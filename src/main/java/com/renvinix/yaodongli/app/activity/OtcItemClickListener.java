/*
 * Opens the photo source popup when the last cell of the OTC image grid is tapped; taps on other
 * cells do nothing.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

import com.renvinix.yaodongli.app.customView.ChoicePopupWindow;
import com.renvinix.yaogeili.R;

class OtcItemClickListener implements AdapterView.OnItemClickListener {

    final OTCActivity activity;

    OtcItemClickListener(OTCActivity a) {
        activity = a;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With five grid items, only position 4 matches. The popup is kept in
        // activity.photoPickerDialog, which OtcPhotoSourceClickListener dismisses.
        if (position == activity.gridItems.size() - 1) {
            activity.photoPickerDialog = new ChoicePopupWindow(activity, activity.gridClickListener, 1);
            activity.photoPickerDialog.showAtLocation((View) activity.findViewById(R.id.otc_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }
}
