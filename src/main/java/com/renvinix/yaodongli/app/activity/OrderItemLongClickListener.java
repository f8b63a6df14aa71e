/*
 * A long press on an order-state list row asks for delete confirmation in a CustomDialog. The
 * positive button hands the row's Message2 and its type to AssetDeleteClickListener, and the
 * negative button has no listener.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;
import android.widget.AdapterView;

import com.renvinix.yaodongli.app.customView.ui.CustomDialog;
import com.renvinix.yaodongli.framework.entity.message.Message2;

class OrderItemLongClickListener implements AdapterView.OnItemLongClickListener 
{
    final AllOrderStateActivity activity;

    OrderItemLongClickListener(AllOrderStateActivity activity) 
    {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) 
    {
        final Message2 message2 = (Message2) parent.getAdapter().getItem(position);
        final int what = message2.getType();
        CustomDialog dialog = new CustomDialog.Builder(activity)
                .setTitle("温馨提示").setMessage("是否确认删除")
                .setPositiveButton("确认", new AssetDeleteClickListener
                        (this, what, message2))
                        .setNegativeButton("取消", null).create("");
        dialog.show();
        // Returning true consumes the long press, so the row's normal click does not also fire.
        return true;
    }
}
