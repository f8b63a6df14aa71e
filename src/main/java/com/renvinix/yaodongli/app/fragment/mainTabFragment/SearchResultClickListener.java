/*
 * Opens SearchResultActivity for a result with request code 111, started through the fragment so
 * the result comes back to it.
 */
package com.renvinix.yaodongli.app.fragment.mainTabFragment;

import android.content.Intent;
import android.view.View;

import com.renvinix.yaodongli.app.activity.SearchResultActivity;

class SearchResultClickListener implements View.OnClickListener {
    final SearchFragment fragment;

    SearchResultClickListener(SearchFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(),
                SearchResultActivity.class);
        fragment.startActivityForResult(intent, 111);
    }
}
