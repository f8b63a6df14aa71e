package com.renvinix.yaodongli.app.ebussiness;

import android.view.View;
import android.widget.LinearLayout;

import com.renvinix.yaodongli.framework.entity.CartItem;

/**
 * A tap on the unchosen mark of a cart row adds the row to the choice. UnChoiceClickListener
 * runs the same steps the other way round.
 */
class HadChoiceClickListener implements View.OnClickListener {
    final ChartListActivity activity;
    final int position;
    final boolean selected;
    final LinearLayout shown;
    final LinearLayout hidden;

    HadChoiceClickListener(ChartListActivity activity, LinearLayout unChoice, LinearLayout hadChoice, int position) {
        // Choosing a row shows unChoice (the checked mark) and hides hadChoice.
        this(activity, position, true, unChoice, hadChoice);
    }

    /**
     * Shared by both directions: selected is the value written, shown is made visible and hidden
     * is made gone.
     */
    HadChoiceClickListener(ChartListActivity activity, int position, boolean selected, LinearLayout shown, LinearLayout hidden) {
        this.activity = activity;
        this.position = position;
        this.selected = selected;
        this.shown = shown;
        this.hidden = hidden;
    }

    @Override
    public void onClick(View v) {
        ((CartItem) activity.chartItems.get(position)).setSelected(selected);
        hidden.setVisibility(View.GONE);
        shown.setVisibility(View.VISIBLE);
    }
}
