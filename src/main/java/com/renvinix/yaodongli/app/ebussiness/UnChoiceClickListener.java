package com.renvinix.yaodongli.app.ebussiness;

import android.widget.LinearLayout;

/**
 * A tap on the chosen mark of a cart row drops the row from the choice.
 */
class UnChoiceClickListener extends HadChoiceClickListener {

    UnChoiceClickListener(ChartListActivity activity, LinearLayout unChoice, LinearLayout hadChoice, int position) {
        // The views are swapped relative to choosing: hadChoice is shown and unChoice is hidden.
        super(activity, position, false, hadChoice, unChoice);
    }
}
