package com.renvinix.yaodongli.app.activity;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

/**
 * Click handler that opens the system camera; the result comes back to the activity's
 * onActivityResult under request code 6421.
 */
class EditDialogCameraClickListener implements View.OnClickListener {
    final EditDialogActivity activity;

    EditDialogCameraClickListener(EditDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent it = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        activity.startActivityForResult(it, 6421);
    }
}
