/*
 * Asks for confirmation before deleting a discount message on a long press. A custom dialog with
 * OK and Cancel buttons is shown: OK hands the message to a DiscountMessageDeleteConfirmListener,
 * and Cancel has no listener and only dismisses the dialog.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;
import android.widget.AdapterView;

import com.renvinix.yaodongli.app.customView.ui.CustomDialog;
import com.renvinix.yaodongli.framework.entity.message.Message2;
import com.renvinix.yaogeili.R;

class DiscountMessageItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final DiscountMessageActivity activity;

    DiscountMessageItemLongClickListener(DiscountMessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        Message2 msg = (Message2) parent.getAdapter().getItem(position);
        // The loading footer's row holds no message, so a long press on it is not consumed.
        if (msg == null) {
            return false;
        }
        // The message's type value is what gets passed as the confirm listener's position
        // argument.
        int category = msg.getType();

        new CustomDialog.Builder(activity)
                .setTitle(R.string.prompt)
                .setMessage(R.string.confirm_delete)
                .setPositiveButton(R.string.ok, //positive
                        new DiscountMessageDeleteConfirmListener(this, category, msg))
                .setNegativeButton(R.string.cancel, null).create("").show();
        // Returning true consumes the long press, so the list does not go on to treat it as an
        // ordinary tap.
        return true;
    }
}
