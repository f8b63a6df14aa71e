/*
 * Opens DispensatoryActivity for a medicine entry's manual link, passing the entry's order item id
 * as "medicineId" and starting it from the adapter's context.
 */
package com.renvinix.yaodongli.app.adapter;

import android.content.Intent;
import android.view.View;

import com.renvinix.yaodongli.app.activity.DispensatoryActivity;
import com.renvinix.yaodongli.framework.entity.ConsultHistory;

class DispensatoryClickListener implements View.OnClickListener {
    final MedicationRecordAdapter outer;
    final ConsultHistory item;

    DispensatoryClickListener(MedicationRecordAdapter outer, ConsultHistory item) {
        this.outer = outer;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // An entry with no order item has no id to pass, so the tap does nothing.
        if (item.getOrderItem() != null) {
            Intent intent = new Intent(outer.context, DispensatoryActivity.class);
            intent.putExtra("medicineId", item.getOrderItem().getId());
            outer.context.startActivity(intent);
        }
    }
}
