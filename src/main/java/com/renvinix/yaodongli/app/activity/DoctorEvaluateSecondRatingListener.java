/*
 * Stores the star count from the second rating bar as the activity's abilityScore, which the
 * submit listener sends with the evaluation.
 */
package com.renvinix.yaodongli.app.activity;

import com.renvinix.yaodongli.app.customView.RatingBarView;

class DoctorEvaluateSecondRatingListener implements RatingBarView.OnRatingChangedListener {
    final DoctorEvaluateActivity activity;

    DoctorEvaluateSecondRatingListener(DoctorEvaluateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRatingChanged(Object sender, int starCount) {
        activity.abilityScore = starCount;
    }
}
