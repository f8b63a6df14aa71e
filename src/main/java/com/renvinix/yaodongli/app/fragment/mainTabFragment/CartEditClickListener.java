/*
 * Toggles the cart between select mode and normal mode. It flips inSelectMode, choiceState and the
 * action-bar label, and swaps which of the fragment's layouts are visible.
 */
package com.renvinix.yaodongli.app.fragment.mainTabFragment;

import android.view.View;

import com.renvinix.yaodongli.framework.entity.CartItem;

import java.util.ArrayList;

class CartEditClickListener implements View.OnClickListener {
    final CartFragment fragment;

    CartEditClickListener(CartFragment fragment) {
        this.fragment = fragment;
    }

    public void onClick(View view) {
        // Entering select mode relabels the action to "完成", shows the choice controls, hides the
        // pay bar, and shows the partial-choice layout instead of the select-all layout.
        if (!fragment.inSelectMode) {
            fragment.inSelectMode = true;
            fragment.choiceState = 854;
            fragment.editText = "完成";
            fragment.actionBar.setName(fragment.editText);
            fragment.choiceMedicineLayout.setVisibility(View.VISIBLE);
            fragment.payLayout.setVisibility(View.GONE);
            fragment.partChoiceLayout.setVisibility(View.VISIBLE);
            fragment.allChoiceLayout.setVisibility(View.GONE);
            // Clears every selection first, so select mode always starts with nothing checked.
            for (CartItem item: (ArrayList<CartItem>) fragment.displayItems) {
                item.setSelected(false);
            }
            fragment.cartAdapter.setItems(fragment.displayItems);
            fragment.cartAdapter.notifyDataSetChanged();
        } else {
            // Leaving select mode restores the "编辑" label and the pay bar. refreshView then
            // redraws from the fragment's current state.
            fragment.inSelectMode = false;
            fragment.choiceState = 658;
            fragment.editText = "编辑";
            fragment.actionBar.setName(fragment.editText);
            fragment.choiceMedicineLayout.setVisibility(View.GONE);
            fragment.payLayout.setVisibility(View.VISIBLE);
            fragment.refreshView();
        }
    }
}
