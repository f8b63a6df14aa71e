/*
 * Handles a click on a consultation row's evaluate button. When the network is connected it opens
 * DoctorEvaluateActivity with the consultation and doctor details captured at construction;
 * otherwise it shows a short network-disconnect toast. It reads the package-visible context field
 * of the owning ConsultHistoryAdapter for both actions.
 */
package com.renvinix.yaodongli.app.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.renvinix.yaodongli.app.activity.DoctorEvaluateActivity;
import com.renvinix.yaodongli.app.util.NetworkUtils;
import com.renvinix.yaogeili.R;

class ConsultEvaluateClickListener implements View.OnClickListener {

    final ConsultHistoryAdapter adapter;
    final int consultId;
    final String doctorId;
    final String doctorName;
    final String doctorImageUrl;


    ConsultEvaluateClickListener(ConsultHistoryAdapter adapter, int consultId, String doctorId, String doctorName, String doctorImageUrl) {
        this.adapter = adapter;
        this.consultId = consultId;
        this.doctorId = doctorId;
        this.doctorName = doctorName;
        this.doctorImageUrl = doctorImageUrl;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtils.isConnected()) {
            Intent intent = new Intent(adapter.context, DoctorEvaluateActivity.class);
            // These extra keys must match the ones the receiving activity reads.
            intent.putExtra("consultId", consultId);
            intent.putExtra("doctorId", doctorId);
            intent.putExtra("doctorName", doctorName);
            intent.putExtra("doctorImageUrl", doctorImageUrl);
            adapter.context.startActivity(intent);
        } else {
            Toast.makeText(adapter.context, R.string.network_disconnect, Toast.LENGTH_SHORT).show();
        }
    }
}
