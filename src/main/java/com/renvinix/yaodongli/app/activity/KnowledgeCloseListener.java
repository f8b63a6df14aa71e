/*
 * Closes the knowledge screen when its close view is clicked, with no result set.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

class KnowledgeCloseListener implements View.OnClickListener {
    final KnowledgeActivity activity;

    KnowledgeCloseListener(KnowledgeActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}
