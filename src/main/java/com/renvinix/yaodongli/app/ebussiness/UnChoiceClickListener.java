package com.renvinix.yaodongli.app.ebussiness;

import android.view.View;
import android.widget.LinearLayout;

import com.renvinix.yaodongli.framework.entity.CartItem;

/**
 * A tap on the chosen mark of a cart row drops the row from the choice.
 */
class UnChoiceClickListener implements View.OnClickListener {
    final ChartListActivity activity;
    final LinearLayout unChoice;
    final LinearLayout hadChoice;
    final int position;

    UnChoiceClickListener(ChartListActivity activity, LinearLayout unChoice, LinearLayout hadChoice, int position) {
        this.activity = activity;
        this.unChoice = unChoice;
        this.hadChoice = hadChoice;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ((CartItem) activity.chartItems.get(position)).setSelected(false);
        unChoice.setVisibility(View.GONE);
        hadChoice.setVisibility(View.VISIBLE);
    }
}
