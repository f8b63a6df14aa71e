/*
 * Reacts to star changes on the evaluation screen, treating one to four stars as bad and five as
 * good. Entering or switching a band sets ratingEnabled and the hint text and calls
 * submitEvaluation. A switch after an earlier rating also clears the chosen tags.
 */
package com.renvinix.yaodongli.app.activity;

import com.renvinix.yaodongli.app.customView.RatingBarView;
import com.renvinix.yaogeili.R;

class RatingChangeListener implements RatingBarView.OnRatingChangedListener {

    final OrderEvaluateActivity activity;

    RatingChangeListener(OrderEvaluateActivity a) {
        activity = a;
    }

    @Override
    public void onRatingChanged(Object sender, int rating) {
        if(activity.rating == 0) { // initial state
            if(rating > 0 && rating < 5) {
                activity.ratingEnabled =false;

                activity.serviceHintView.setText(R.string.evaluate_text_bad);

                activity.submitEvaluation();
            } else if(rating == 5) {
                activity.ratingEnabled =true;

                activity.serviceHintView.setText(R.string.evaluate_text_good);

                activity.submitEvaluation();
            }
        } else { // rated before
            // Moves inside one band, such as 3 to 2, change nothing here except the stored rating.
            if(activity.rating > 0 && activity.rating < 5) {
                if(rating == 5) {
                    activity.selectedTagIds.clear();

                    activity.ratingEnabled = true;

                    activity.serviceHintView.setText(R.string.evaluate_text_good);

                    activity.submitEvaluation();
                }
            } else if (activity.rating == 5) {
                if (rating > 0 && rating < 5) {
                    activity.selectedTagIds.clear();

                    activity.ratingEnabled = false;

                    activity.serviceHintView.setText(R.string.evaluate_text_bad);

                    activity.submitEvaluation();
                }
            }
        }

        // The rating is stored last, so submitEvaluation still sees the previous value, e.g. 0 on
        // the first tap.
        activity.rating = rating;

    }
}
