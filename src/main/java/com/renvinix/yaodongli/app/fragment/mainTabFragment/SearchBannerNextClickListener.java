/*
 * Advances fragment.currentDoctorIndex by one, wraps it to 0 once it reaches doctorList.size(),
 * then redraws through showCurrentDoctor.
 */
package com.renvinix.yaodongli.app.fragment.mainTabFragment;

import android.view.View;

// next doctor clicked
class SearchBannerNextClickListener implements View.OnClickListener {
    final SearchFragment fragment;

    SearchBannerNextClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.currentDoctorIndex++;
        // With 3 doctors, index 2 goes to 3 and wraps to 0. An empty list also gives 0.
        if (fragment.currentDoctorIndex >= fragment.doctorList.size()) {
            fragment.currentDoctorIndex = 0;
        }
        fragment.showCurrentDoctor();
    }
}
