/*
 * Switches the medicine introduction view to the clicked tab. It highlights that tab, replaces the
 * sub-item list with the chosen instruction's images and refreshes the adapter.
 */
package com.renvinix.yaodongli.app.customView;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvinix.yaodongli.framework.entity.CartoonInstruction;
import com.renvinix.yaogeili.R;

import java.util.ArrayList;

class MedicineTabClickListener implements View.OnClickListener {

    final TextView tabView;
    final ArrayList instructions;
    final MedicineIntroductionsView view;

    MedicineTabClickListener(MedicineIntroductionsView medicineIntroductionsView, TextView textView,
            ArrayList instructs) {
        view = medicineIntroductionsView;
        tabView = textView;
        instructions = instructs;
    }

    @Override
    public void onClick(View arg0) {
        // The tab's hint holds its index into instructions as a decimal string; for example, "2"
        // selects the third instruction.
        int index = Integer.parseInt((String) tabView.getHint());
        for (int i = 0; i < view.container.getChildCount(); i++) {
            if (view.container.getChildAt(i) instanceof TextView) {
                ((TextView) view.container.getChildAt(i)).setTextColor(view.getResources().getColor(
                        R.color.text_color_20));
            }
        }
        tabView.setTextColor(view.getResources().getColor(R.color.green_normal));

        // The adapter and subItems are both cleared first, so a null image list leaves the tab
        // empty instead of showing the previous tab's items.
        view.adapter.clear();
        view.subItems.clear();
        ArrayList subItems = ((CartoonInstruction) instructions.get(index)).getImages();
        if (subItems != null) {
            view.subItems.addAll(subItems);
        }
        view.updateAdapter(view.subItems);

        // Scrolls the view's great-grandparent up by 2 pixels when it is a ScrollView; any other
        // parent is not scrolled.
        if (view.getParent().getParent().getParent() != null
                && view.getParent().getParent().getParent() instanceof ScrollView)
            ((ScrollView) view.getParent().getParent().getParent()).smoothScrollBy(0, -2);

    }
}
