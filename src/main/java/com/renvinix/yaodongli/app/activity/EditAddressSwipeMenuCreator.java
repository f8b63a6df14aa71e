package com.renvinix.yaodongli.app.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;

import com.renvinix.yaodongli.app.customView.ui.swipemenulistview.a_2;
import com.renvinix.yaodongli.app.customView.ui.swipemenulistview.c_2;
import com.renvinix.yaodongli.app.customView.ui.swipemenulistview.d_2;
import com.renvinix.yaogeili.R;

/**
 * Builds the swipe menu with one delete item: red background, 70dp wide, delete icon.
 */
class EditAddressSwipeMenuCreator implements c_2 {
    final EditAddressActivity activity;

    EditAddressSwipeMenuCreator(EditAddressActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(a_2 menu) {
        d_2 deleteOpenItem = new d_2(activity);
        deleteOpenItem.a(new ColorDrawable(Color.rgb(249, 63, 37)));
        deleteOpenItem.b(activity.dipToPx(70));
        deleteOpenItem.a(R.drawable.ic_delete);
        menu.a(deleteOpenItem);
    }
}
