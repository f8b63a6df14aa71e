package com.renvinix.yaodongli.app.ebussiness;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Lets ChartAdapter hand each row's quantity and choice views to the cart screen, which binds
 * their clicks.
 */
public interface ChartItemListener {

    /**
     * ChartAdapter passes the minus, plus and count views, in that order.
     */
    void bindItemViews(TextView lessView, TextView moreView, TextView messageView, int position);

    /**
     * ChartAdapter passes ll_item_checked as unChoice and ll_item_not_checked as hadChoice.
     */
    void bindChoiceViews(LinearLayout unChoice, LinearLayout hadChoice, int position);
}
