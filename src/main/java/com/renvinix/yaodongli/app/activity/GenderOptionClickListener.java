/*
 * Each instance is bound to one gender option and its marker image. A click shows the marker,
 * copies the option's key, value and text onto the activity's genderValue, selectedGender and
 * answerValue fields, and then submits.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;
import android.widget.ImageView;

import com.renvinix.yaodongli.framework.entity.QuestionOption;

class GenderOptionClickListener implements View.OnClickListener {

    final BaseInfoGenderActivity activity;
    final ImageView view;
    final QuestionOption option;

    GenderOptionClickListener(BaseInfoGenderActivity activity, ImageView view, QuestionOption option) {
        this.activity = activity;
        this.view = view;
        this.option = option;
    }

    @Override
    public void onClick(View arg0) {
        view.setVisibility(View.VISIBLE);
        activity.genderValue = option.getKey();
        activity.selectedGender = option.getValue();
        activity.answerValue = option.getText();
        // submitGender runs only after all three fields are set, so it sees the values of the
        // chosen option.
        activity.submitGender();
    }
}
