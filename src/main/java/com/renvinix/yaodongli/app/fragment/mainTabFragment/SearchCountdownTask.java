/*
 * One countdown tick. It decrements the shared static countdownRemaining, shows the new value, and
 * once it drops below zero stops the timer and swaps the countdown layout for cdToLayout.
 */
package com.renvinix.yaodongli.app.fragment.mainTabFragment;

import android.view.View;

class SearchCountdownTask implements Runnable {
    final SearchFragment.CdTask task;

    SearchCountdownTask(SearchFragment.CdTask task) {
        this.task = task;
    }

    public void run() {
        SearchFragment.countdownRemaining--;
        // The text is updated before the check, so the last tick displays -1. For example, 0
        // becomes -1, is shown, and the countdown then stops.
        task.searchFragment.updateCountdownText(SearchFragment
                .countdownRemaining);
        if (SearchFragment.countdownRemaining < 0L) {
            // The timer reference is cleared so later code sees the countdown as stopped. The null
            // check skips an already-cleared timer.
            if (task.searchFragment.timer != null) {
                task.searchFragment.timer.cancel();
                task.searchFragment.timer.purge();
                task.searchFragment.timer = null;
            }

            task.searchFragment.cdLayout.setVisibility(View.GONE);
            task.searchFragment.cdToLayout
                    .setVisibility(View.VISIBLE);
        }
    }
}
