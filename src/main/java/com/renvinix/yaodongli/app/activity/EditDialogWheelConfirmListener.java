/*
 * Confirms the height or weight wheel: it looks up the selected index in the matching
 * WeightOrHeightWheel array, returns the value to the caller with RESULT_OK, writes it to storage
 * and then closes the dialog.
 */
package com.renvinix.yaodongli.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renvinix.yaodongli.app.customView.WeightOrHeightWheel;
import com.renvinix.yaodongli.framework.entity.UserInfo;
import com.raldalia.core.util.storage.StreamReader;

class EditDialogWheelConfirmListener implements View.OnClickListener {
    final EditDialogActivity activity;

    EditDialogWheelConfirmListener(EditDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // This index is used directly on weightItems or heightItems, so it must lie within
        // whichever array the wheel shows.
        int position = activity.heightOrWeightWheel.getCurrentItem();
        // Only "体重" and "身高" are handled; a null or other dialogPath leaves the dialog open with
        // no result set.
        if (activity.dialogPath != null && activity.dialogPath.equals("体重")) {
            // Example: at position 2 the code returns weightItems[2] under the "weight" extra and
            // stores the same string under weightFilePathKey.
            String weightString = WeightOrHeightWheel.weightItems[position];
            Intent intent = activity.getIntent();
            Bundle data = new Bundle();
            data.putString("info", "体重");
            data.putString("weight", weightString);
            intent.putExtras(data);
            activity.setResult(Activity.RESULT_OK, intent);
            StreamReader.write(UserInfo.weightFilePathKey, weightString);
            activity.finish();
        } else if (activity.dialogPath != null && activity.dialogPath.equals("身高")) {
            String heightString = WeightOrHeightWheel.heightItems[position];
            Intent intent = activity.getIntent();
            Bundle data = new Bundle();
            data.putString("info", "身高");
            data.putString("height", heightString);
            intent.putExtras(data);
            activity.setResult(Activity.RESULT_OK, intent);
            StreamReader.write(UserInfo.heightFilePathKey, heightString);
            activity.finish();
        }
    }
}
