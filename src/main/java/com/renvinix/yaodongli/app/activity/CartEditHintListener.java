/*
 * On click, shows a toast from the click_edit_to_delete string resource through the cart activity,
 * reading the text from resources on each click.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

import com.renvinix.yaogeili.R;

/**
 * 显示删除提示
 */

class CartEditHintListener implements View.OnClickListener {

    final CartListActivity activity;

    CartEditHintListener(CartListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showToast(activity.getResources().getString(R.string.click_edit_to_delete));
    }
}
