/*
 * Builds a row of tab text views from a list of CartoonInstruction and shows the first
 * instruction's images in an IncludeListView below them. subItems is the list the adapter starts
 * with, and showIntroductions refills it with the first instruction's images. Tab clicks go to a
 * MedicineTabClickListener, which gets this view, the tab and the whole list. updateAdapter swaps
 * the adapter's items and notifies it.
 */
package com.renvinix.yaodongli.app.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvinix.yaodongli.app.adapter.CartoonImageAdapter;
import com.renvinix.yaodongli.app.customView.ui.IncludeListView;
import com.renvinix.yaodongli.framework.entity.CartoonInstruction;
import com.renvinix.yaogeili.R;

import java.util.ArrayList;

/**
 * Cartoon instructions of a medicine: one tab per target group above the images of the chosen
 * group. The first group is shown at first.
 */
public class MedicineIntroductionsView extends LinearLayout {

    LinearLayout container;
    CartoonImageAdapter adapter;
    /**
     * The list the adapter is first given. showIntroductions clears and refills this same list.
     */
    ArrayList subItems = new ArrayList();
    private IncludeListView imageList;

    public MedicineIntroductionsView(Context context) {
        this(context, null);
    }

    public MedicineIntroductionsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        addView(container, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        imageList = new IncludeListView(context);
        imageList.setDivider(null);
        adapter = new CartoonImageAdapter();
        adapter.setItems(subItems);
        imageList.setAdapter(adapter);
        addView(imageList, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Builds one tab per instruction; each tab's hint holds its index for the click listener.
     */
    public void showIntroductions(ArrayList instructions, Context context) {
        container.removeAllViews();
        // 10 dp turned into pixels for this display, used on every side of each tab.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                getResources().getDisplayMetrics());
        for (int i = 0; i < instructions.size(); i++) {
            CartoonInstruction instruction = (CartoonInstruction) instructions.get(i);
            TextView tabView = new TextView(context);
            tabView.setText(instruction.getTarget());
            tabView.setHint(String.valueOf(i));
            tabView.setGravity(Gravity.CENTER);
            tabView.setPadding(padding, padding, padding, padding);
            // Only the first tab starts in the selected colour, which matches the images shown at
            // first.
            tabView.setTextColor(getResources().getColor(i == 0 ? R.color.green_normal : R.color.text_color_20));
            tabView.setOnClickListener(new MedicineTabClickListener(this, tabView, instructions));
            container.addView(tabView);
        }

        subItems.clear();
        // An empty list leaves no tabs and no images, and a first instruction without images
        // leaves the image list empty.
        if (instructions.size() > 0) {
            ArrayList images = ((CartoonInstruction) instructions.get(0)).getImages();
            if (images != null) {
                subItems.addAll(images);
            }
        }
        updateAdapter(subItems);
    }

    /**
     * Hands items to the adapter and notifies it. The list passed in becomes the adapter's items
     * and need not be subItems.
     */
    void updateAdapter(ArrayList items) {
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
    }
}
