package com.renvinix.yaodongli.app.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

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
        try {
            activity.startActivityForResult(it, 6421);
        } catch (ActivityNotFoundException | SecurityException e) {
            // No usable camera app: the dialog stays open and, as on the album path, a toast
            // points the user to the album.
            Toast.makeText(activity, "相机暂时无法调用，请选择相册设置图片", Toast.LENGTH_SHORT).show();
        }
    }
}
