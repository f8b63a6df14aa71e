package com.renvinix.yaodongli.app.ebussiness;

import android.view.View;
import android.widget.LinearLayout;

import com.renvinix.yaodongli.framework.entity.CartItem;

/**
 * A tap on the unchosen mark of a cart row adds the row to the choice.
 */
class HadChoiceClickListener implements View.OnClickListener {
    final ChartListActivity activity;
    final LinearLayout unChoice;
    final LinearLayout hadChoice;
    final int position;

    HadChoiceClickListener(ChartListActivity activity, LinearLayout unChoice, LinearLayout hadChoice, int position) {
        this.activity = activity;
        this.unChoice = unChoice;
        this.hadChoice = hadChoice;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ((CartItem) activity.chartItems.get(position)).setSelected(true);
        hadChoice.setVisibility(View.GONE);
        unChoice.setVisibility(View.VISIBLE);
    }
}
