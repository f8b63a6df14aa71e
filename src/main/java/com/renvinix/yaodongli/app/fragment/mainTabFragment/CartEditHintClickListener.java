/*
 * Shows the click_edit_to_delete string as a toast through the fragment's showToast on every
 * click, whatever the cart state.
 */
package com.renvinix.yaodongli.app.fragment.mainTabFragment;

import android.view.View;

import com.renvinix.yaogeili.R;

class CartEditHintClickListener implements View.OnClickListener {
    final CartFragment fragment;

    CartEditHintClickListener(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showToast(fragment.getResources().getString(R.string.click_edit_to_delete));
    }
}
