/*
 * Starts a ConsultSubmitTask for fragment.currentDoctor on each click, with no network check in
 * this listener, so repeated taps start repeated tasks.
 */
package com.renvinix.yaodongli.app.fragment.mainTabFragment;

import android.view.View;

import com.renvinix.yaodongli.app.task.ConsultSubmitTask;

// task clicked
class SearchDoctorTaskClickListener implements View.OnClickListener {
    final SearchFragment fragment;

    SearchDoctorTaskClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        new ConsultSubmitTask(fragment.getActivity(), fragment.currentDoctor).execute();
    }
}
