/*
 * Switches the cart screen between edit mode and checkout mode; editing and editLabel hold that
 * state for the other cart listeners. Entering edit mode shows the selection bar, clears every
 * item's selection and lists allItems. Leaving it restores the pay bar and lets refreshView
 * rebuild the list.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

import com.renvinix.yaodongli.framework.entity.CartItem;

/**
 * 开启关闭编辑模式
 */

class CartEditToggleListener implements View.OnClickListener {

    final CartListActivity activity;

    CartEditToggleListener(CartListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!activity.editing) {
            activity.editing = true;
            // Other cart listeners compare editLabel with "编辑" and "完成", so these exact strings
            // decide which clicks and drags they accept.
            activity.editLabel = "完成";

            activity.actionBar.setName(activity.editLabel);
            //显示编辑布局，隐藏结算布局
            activity.choiceMedicineLayout.setVisibility(View.VISIBLE);
            activity.payLayout.setVisibility(View.GONE);
            activity.partChoiceLayout.setVisibility(View.VISIBLE);
            activity.allChoiceLayout.setVisibility(View.GONE);

            // Every item starts unselected in edit mode, whatever selection it had in checkout
            // mode.
            for (CartItem entity : activity.allItems) {
                entity.setSelected(false);
            }

            activity.cartAdapter.setItems(activity.allItems);
            activity.cartAdapter.notifyDataSetChanged();
        } else {
            activity.editing = false;
            activity.editLabel = "编辑";
            activity.actionBar.setName(activity.editLabel);

            activity.choiceMedicineLayout.setVisibility(View.GONE);
            activity.payLayout.setVisibility(View.VISIBLE);
            activity.refreshView();

        }
    }
}
