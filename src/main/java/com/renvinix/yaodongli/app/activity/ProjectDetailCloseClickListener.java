/*
 * Click handler that closes the project detail screen by finishing the activity it holds.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

class ProjectDetailCloseClickListener implements View.OnClickListener {

    final ProjectDetailActivity activity;

    ProjectDetailCloseClickListener(ProjectDetailActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
