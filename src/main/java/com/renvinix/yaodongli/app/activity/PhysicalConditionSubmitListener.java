/*
 * Builds the physical_condition value from the bottom button's text and the activity's state, then
 * sends it to DetailLoadTask. With "完成" and a choice it sends the choice. With "不属于以上，完成" it sends
 * pendingTip unless that is null or the text "null". Every other case sends "0".
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

import com.renvinix.yaodongli.app.async.load.DetailLoadTask;

import org.json.JSONObject;

/**
 * 完成
 */

class PhysicalConditionSubmitListener implements View.OnClickListener {

    final BaseInfoPhysicalActivity activity;

    PhysicalConditionSubmitListener(BaseInfoPhysicalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        JSONObject obj = new JSONObject();
        try {
            // "完成" with a null choice matches neither branch and falls to the last one, sending
            // "0".
            if ("完成".equals(activity.bottomButton.getText()) && activity.choice != null) {
                obj.put("physical_condition", activity.choice);
            } else if ("不属于以上，完成".equals(activity.bottomButton.getText())) {
                if (activity.pendingTip != null && !"null".equals(activity.pendingTip)) {
                    obj.put("physical_condition", activity.pendingTip);
                } else {
                    obj.put("physical_condition", "0");
                }
            } else {
                obj.put("physical_condition", "0");
            }

            new DetailLoadTask(obj, activity).execute();
        } catch (Exception ignore) {

        }
    }
}
