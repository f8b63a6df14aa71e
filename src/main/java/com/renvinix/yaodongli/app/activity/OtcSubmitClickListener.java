/*
 * Ends the photo step of the OTC screen by swapping the upload button for the no-photo button.
 * Then either the photos and special medicines go back to the caller as the activity result, or
 * the encoded photos are sent to the order through UpdateCartTask.
 */
package com.renvinix.yaodongli.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renvinix.yaodongli.app.task.UpdateCartTask;

import org.json.JSONArray;

class OtcSubmitClickListener implements View.OnClickListener {

    final OTCActivity activity;

    OtcSubmitClickListener(OTCActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.uploadPhotoButton.setVisibility(View.GONE);
        activity.noPhotoButton.setVisibility(View.VISIBLE);

        if (activity.showSpecialMedicine) {
            // 返回到特殊药品页面
            Intent intent = activity.getIntent();
            // The activity's own launch intent is reused as the result, with the two lists under
            // the keys bitmap and cartItem.
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("bitmap", activity.selectedImageItems);
            bundle.putParcelableArrayList("cartItem", activity.specialMedicines);
            intent.putExtras(bundle);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            // 更新至otc订单
            JSONArray photos = activity.encodeImages();
            // On this path the activity is not finished here.
            new UpdateCartTask(photos, activity.orderId, activity).execute();
        }
    }
}
