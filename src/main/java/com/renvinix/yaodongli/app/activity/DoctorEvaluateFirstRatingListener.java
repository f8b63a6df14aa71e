/*
 * Stores the star count from the first rating bar as the activity's attitudeScore, which the
 * submit listener sends with the evaluation.
 */
package com.renvinix.yaodongli.app.activity;

import com.renvinix.yaodongli.app.customView.RatingBarView;

class DoctorEvaluateFirstRatingListener implements RatingBarView.OnRatingChangedListener {
    final DoctorEvaluateActivity activity;

    DoctorEvaluateFirstRatingListener(DoctorEvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRatingChanged(Object sender, int starCount) {
        activity.attitudeScore = starCount;
    }
}
