/*
 * Toggles one evaluation tag between an unselected and a selected text view and keeps the
 * activity's selectedTagIds in step. Showing the selected view adds the tag id, and showing the
 * normal view again removes it.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;
import android.widget.TextView;

import com.renvinix.yaodongli.framework.entity.EvaluationDetail;

class EvaluateTagClickListener implements View.OnClickListener {

    final OrderEvaluateActivity activity;
    final TextView normalView;
    final TextView selectedView;
    final EvaluationDetail tag;

    EvaluateTagClickListener(OrderEvaluateActivity a, TextView v1, TextView v2, EvaluationDetail tag) {
        this.activity = a;
        this.normalView = v1;
        this.selectedView = v2;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        // Visibility alone decides the current state, so when neither view is visible the click
        // changes nothing.
        if (normalView.getVisibility() == View.VISIBLE) {
            normalView.setVisibility(View.GONE);
            selectedView.setVisibility(View.VISIBLE);

            // 将当前tag加入到已选集合中
            activity.selectedTagIds.add(this.tag.getId());
        } else if (selectedView.getVisibility() == View.VISIBLE) {
            // The removal below boxes the id with Integer.valueOf, so it is matched by value
            // rather than taken as a list index.
            normalView.setVisibility(View.VISIBLE);
            selectedView.setVisibility(View.GONE);

            // 将当前tag从已选集合中移除
            activity.selectedTagIds.remove(Integer.valueOf(this.tag.getId()));
        }
    }
}
