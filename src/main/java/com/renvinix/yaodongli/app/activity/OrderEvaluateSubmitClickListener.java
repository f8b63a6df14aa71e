/*
 * Submits an order evaluation when the network is up. It refuses a zero rating with a prompt,
 * copies the comment text into the activity, builds the request, and starts SubmitOrderTask for
 * the order.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;
import android.widget.Toast;

import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaodongli.app.task.order.SubmitOrderTask;
import com.renvinix.yaodongli.framework.entity.EvaluationRequest2;
import com.renvinix.yaogeili.R;

class OrderEvaluateSubmitClickListener implements View.OnClickListener {

    final OrderEvaluateActivity activity;

    OrderEvaluateSubmitClickListener(OrderEvaluateActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View view) {
        if (NetworkUtils.isNetworkAvailable()) {
            // 检查用户是否点击了星星
            if (activity.rating == 0) {
                Toast.makeText(activity, R.string.click_star_to_evaluate, Toast.LENGTH_SHORT).show();
            } else {
                // The remark is read from the edit box at click time, before buildEvaluation is
                // called.
                activity.remark = activity.contentEdit.getText().toString();
                EvaluationRequest2 evaluationRequest = activity.buildEvaluation();
                //提交评论
                if (activity.orderId != 0) {
                    // This is only reached for a non-zero orderId; with 0, nothing is sent and no
                    // message is shown.
                    new SubmitOrderTask(activity.orderId, activity, evaluationRequest).execute();
                }
            }

        } else {
            // An offline click only shows a toast; the rating and the text stay as they are.
            Toast.makeText(activity, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
        }
    }
}
