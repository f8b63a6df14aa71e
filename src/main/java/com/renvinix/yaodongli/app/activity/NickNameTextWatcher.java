/*
 * Caps the nickname's length in GBK bytes. The text before each edit is kept on the activity, and
 * an edit that pushes the byte count past maxLength is undone by restoring that text.
 */
package com.renvinix.yaodongli.app.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;

class NickNameTextWatcher implements TextWatcher {

    final NickNameActivity activity;

    NickNameTextWatcher(NickNameActivity a) {
        activity = a;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        activity.nickName = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        try {
            // In GBK a Chinese character takes two bytes and an ASCII character takes one, so the
            // limit admits half as many Chinese characters as Latin ones.
            byte[] accBytesGbk = s.toString().getBytes("GBK");
            if (accBytesGbk.length > NickNameActivity.maxLength) {
                Toast mToast = Toast.makeText(activity, "昵称不能太长哦~", Toast.LENGTH_SHORT);
                mToast.show();

                activity.initialNickName = activity.nickName;
                // setText fires this watcher again for the restored text, and setSelection then
                // puts the cursor after its last character.
                activity.nickNameInput.setText(activity.initialNickName);
                activity.nickNameInput.setSelection(activity.initialNickName.length());
            }
        } catch(UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // This runs after every change, including a rejected one, so any edit enables the save
        // button.
        activity.saveButton.setEnabled(true);
    }

}
