/*
 * A star's rating is its child index plus one, so the first star gives 1. Clicks are ignored
 * unless the bar is clickable, and the listener gets the bar's ratingId with that value.
 */
package com.renvinix.yaodongli.app.customView;

import android.view.View;

class RatingStarClickListener implements View.OnClickListener {

    final RatingBarView ratingBar;

    RatingStarClickListener(RatingBarView ratingbarView) {
        ratingBar = ratingbarView;
    }

    @Override
    public void onClick(View v) {
        if (ratingBar.clickable) {
            ratingBar.setStar(ratingBar.indexOfChild(v) + 1);
            if (ratingBar.listener != null) {
                ratingBar.listener.onRatingChanged(ratingBar.ratingId, ratingBar.indexOfChild(v) + 1);
            }
        }
    }
}
