/*
 * Runnable that moves the project detail scroll view back to its top-left corner when run.
 */
package com.renvinix.yaodongli.app.activity;

class ProjectDetailScrollTopRunnable implements Runnable {

    final ProjectDetailActivity activity;

    ProjectDetailScrollTopRunnable(ProjectDetailActivity a) {
        activity = a;
    }

    @Override
    public void run() {
        activity.scrollView.scrollTo(0, 0);
    }
}
