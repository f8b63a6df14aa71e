/*
 * Shows a confirmation dialog when a medicine entry is long-pressed. Its positive button goes to
 * ConfirmDeleteListener, which reaches the adapter's callback through this listener's fields.
 */
package com.renvinix.yaodongli.app.adapter;

import android.view.View;

import com.renvinix.yaodongli.app.customView.ui.CustomDialog;
import com.renvinix.yaodongli.framework.entity.ConsultHistory;

class DeleteLongClickListener implements View.OnLongClickListener {
    final MedicationRecordAdapter outer;
    final ConsultHistory item;

    DeleteLongClickListener(MedicationRecordAdapter outer, ConsultHistory item) {
        this.outer = outer;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {
        CustomDialog dialog = new CustomDialog.Builder(outer.context)
                .setTitle("\u6e29\u99a8\u63d0\u793a")
                .setMessage("\u662f\u5426\u786e\u8ba4\u5220\u9664")
                .setPositiveButton("\u786e\u8ba4", new ConfirmDeleteListener(this))
                .setNegativeButton("\u53d6\u6d88", null).create(null);
        dialog.show();

        // Returning false leaves the long press unconsumed, so the framework may still deliver an
        // ordinary click when the finger lifts.
        return false;
    }
}
