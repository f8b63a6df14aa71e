/*
 * Handles the buttons of the photo source popup. The camera button starts an image capture for
 * request code 1, and the gallery button starts a pick from external images for request code 2.
 * Any click then dismisses the popup.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.renvinix.yaogeili.R;

class OtcPhotoSourceClickListener implements View.OnClickListener {

    final OTCActivity activity;

    OtcPhotoSourceClickListener(OTCActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_take_photo:
                Intent getImageByCamera = new Intent("android.media.action.IMAGE_CAPTURE");
                // If no camera app can take the intent or permission is refused, a toast asks the
                // user to choose a picture from the album instead.
                try {
                    activity.startActivityForResult(getImageByCamera, 1);
                } catch (ActivityNotFoundException | SecurityException e) {
                    Toast.makeText(activity, "相机暂时无法调用，请选择相册设置图片", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_pick_photo:
                Intent getImage = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                activity.startActivityForResult(getImage, 2);
                break;
            default:
                break;
        }
        // Dismissal needs photoPickerDialog to be set, which OtcItemClickListener does when it
        // shows the popup.
        activity.photoPickerDialog.dismiss();
    }
}
