/*
 * Serves as the search fragment's MarkerCallback, and its body only keeps a SearchFragment
 * reference.
 */
package com.renvinix.yaodongli.app.fragment.mainTabFragment;

import com.renvinix.yaodongli.app.callback.MarkerCallback;

class SearchCallbackListener implements MarkerCallback {
    final SearchFragment fragment;

    SearchCallbackListener(SearchFragment fragment) {
        this.fragment = fragment;
    }
}
