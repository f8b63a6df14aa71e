/*
 * Highlights the chosen option in the evaluation radio group and records it. Every button is first
 * reset to grey, then the checked one is coloured red and its hint text is stored as the
 * activity's selectedChoice.
 */
package com.renvinix.yaodongli.app.activity;

import android.graphics.Color;
import android.widget.RadioButton;
import android.widget.RadioGroup;

class DoctorEvaluateCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    final DoctorEvaluateActivity activity;

    DoctorEvaluateCheckedChangeListener(DoctorEvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each child is cast to RadioButton, so the group may hold only radio buttons.
        for (int i = 0; i < group.getChildCount(); ++i) {
            RadioButton button = (RadioButton) group.getChildAt(i);
            button.setTextColor(Color.parseColor("#9b9b9b"));
        }
        RadioButton selected = (RadioButton) activity.findViewById(checkedId);
        selected.setTextColor(Color.parseColor("#f15353"));
        // The hint, not the visible label, is the value later sent with the evaluation.
        activity.selectedChoice = selected.getHint().toString();
    }
}
