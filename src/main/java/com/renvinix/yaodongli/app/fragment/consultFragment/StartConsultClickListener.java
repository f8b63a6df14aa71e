/*
 * Forwards clicks on the start-consult button to the static ConsultFragment.historyListener, which
 * is read at click time and so must be assigned before any click.
 */
package com.renvinix.yaodongli.app.fragment.consultFragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.renvinix.yaodongli.app.fragment.mainTabFragment.ConsultFragment;

/**
 * When you click the start consult button
 */
class StartConsultClickListener implements OnClickListener {
    final ConsultHistoryFragment fragment;

    StartConsultClickListener(ConsultHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        ConsultFragment.historyListener.reload();
    }
}
