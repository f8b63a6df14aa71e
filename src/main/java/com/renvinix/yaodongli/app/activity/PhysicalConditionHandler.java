/*
 * Applies a selection message sent by PhysicalConditionOptionListener, where msg.what is the
 * tapped option's index and msg.obj its QuestionOption. It toggles that option's check image and
 * hides all others, so at most one is shown. It then stores the choice on the activity and
 * refreshes the bottom button.
 */
package com.renvinix.yaodongli.app.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renvinix.yaodongli.framework.entity.QuestionOption;

/**
 * 更新选择状态
 */

class PhysicalConditionHandler extends Handler {

    final BaseInfoPhysicalActivity activity;

    PhysicalConditionHandler(BaseInfoPhysicalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int count = activity.conditionLayouts.size();
        QuestionOption option = (QuestionOption) msg.obj;
        // physicalStatus takes the option text even when the tap deselects the option, while
        // choice is cleared to null.
        activity.physicalStatus = option.getText();

        for (int i = 0; i < count; i++) {
            RelativeLayout layout = (RelativeLayout) activity.conditionLayouts.get(i);
            // The check image is taken as the third child of each option layout, so the child
            // order of those layouts matters.
            ImageView choiceImage = (ImageView) layout.getChildAt(2);
            // E.g. what 2 with option 2 already checked hides it and sets choice to null; tapping
            // option 1 instead shows option 1 and hides option 2.
            if (i == msg.what) {
                if (choiceImage.getVisibility() == View.VISIBLE) {
                    choiceImage.setVisibility(View.GONE);
                    activity.choice = null;
                } else {
                    choiceImage.setVisibility(View.VISIBLE);
                    activity.choice = option.getValue();
                }
            } else {
                choiceImage.setVisibility(View.GONE);
            }
        }

        activity.refreshBottomButton();
    }
}
