/*
 * Pages in more of the doctor's conversation list once the list settles at its last row and more
 * pages exist. The first visible position and the first child's top offset are stored on the
 * activity and in the "DoctorDetailXY" preferences as "x" and "y". A FetchPairTask then requests
 * the page at nextPageId. When no pages remain, a "no more data" toast is shown once, guarded by
 * extraCounterE.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Toast;

import com.renvinix.yaodongli.app.task.catalog.FetchPairTask;
import com.renvinix.yaogeili.R;

class DoctorDetailScrollListener implements AbsListView.OnScrollListener {
    final DoctorDetailActivity activity;

    DoctorDetailScrollListener(DoctorDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && activity.hasMore) {
            // getCount includes header and footer rows, so the last position may be a footer row.
            if (view.getLastVisiblePosition() == view.getCount() - 1) {
                //Remember current scroll state
                SharedPreferences scrollSettings = activity.getSharedPreferences("DoctorDetailXY", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = scrollSettings.edit();
                // Removes earlier keys so the file holds only the latest position pair once
                // apply() writes it in the background.
                editor.clear();
                activity.extraCounterD = activity.talkListView.getFirstVisiblePosition();
                if (activity.talkList != null) {
                    View v = activity.talkListView.getChildAt(0);
                    // e.g. a first row scrolled up by 30 px gives -30 and a missing child gives 0;
                    // when talkList is null the previous offset stays.
                    activity.extraCounterC = v == null ? 0 : v.getTop();
                }
                editor.putInt("x", activity.extraCounterD);
                editor.putInt("y", activity.extraCounterC);
                editor.apply();

                //Load more messages
                FetchPairTask fetchPairTask = new FetchPairTask(activity.doctorId, activity.nextPageId, activity);
                fetchPairTask.execute();
            }
        } else if (!activity.hasMore && activity.extraCounterE == 0) {
            Toast.makeText(activity, R.string.no_more_data, Toast.LENGTH_SHORT).show();
            ++activity.extraCounterE;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
