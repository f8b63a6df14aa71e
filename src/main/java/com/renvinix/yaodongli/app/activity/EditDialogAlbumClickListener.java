/*
 * Opens the gallery image picker for the edit dialog; the picked image comes back through the
 * activity's onActivityResult with request code 6422.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

class EditDialogAlbumClickListener implements View.OnClickListener {
    final EditDialogActivity activity;

    EditDialogAlbumClickListener(EditDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        try {
            Intent it = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            activity.startActivityForResult(it, 6422);
        } catch (Exception e) {
            Toast.makeText(activity, "相机暂时无法调用，请选择相册设置图片", Toast.LENGTH_SHORT).show();
        }
    }
}
