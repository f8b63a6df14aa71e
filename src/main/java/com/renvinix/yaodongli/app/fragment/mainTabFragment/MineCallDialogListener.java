/*
 * Dialog button handler that dials the stored phone number directly with the CALL action through
 * the fragment's activity.
 */
package com.renvinix.yaodongli.app.fragment.mainTabFragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.renvinix.yaogeili.R;

class MineCallDialogListener implements DialogInterface.OnClickListener {
    final MineFragment fragment;
    final String phone;

    MineCallDialogListener(MineFragment fragment, String phone) {
        this.fragment = fragment;
        this.phone = phone;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phone));// 启动打电话的服务
            fragment.getActivity().startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(fragment.getActivity(), R.string.need_call_permission, Toast.LENGTH_SHORT).show();
        }
    }
}
