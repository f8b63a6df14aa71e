/*
 * Long-press handler for the asset list that asks for confirmation before deleting. Confirming
 * hands the pressed item to AssetDeleteConfirmListener, and the cancel button just closes the
 * dialog.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;
import android.widget.AdapterView;

import com.renvinix.yaodongli.app.customView.ui.CustomDialog;
import com.renvinix.yaodongli.framework.entity.message.Message2;

class AssetLongClickListener implements AdapterView.OnItemLongClickListener {

    final MyAssetsActivity activity;

    AssetLongClickListener(MyAssetsActivity a) {
        activity = a;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, final int position, long id) {
        Message2 item = (Message2)parent.getAdapter().getItem(position);
        // The confirm listener receives the item's type, not the list position, as its position
        // argument.
        int type = item.getType();

        new CustomDialog.Builder(activity)
                .setTitle("温馨提示")
                .setMessage("是否确认删除")
                .setPositiveButton("确认", new AssetDeleteConfirmListener(this, type, item))
                .setNegativeButton("取消", null)
                .create("").show();
        // Returning true consumes the long press.
        return true;
    }
}
