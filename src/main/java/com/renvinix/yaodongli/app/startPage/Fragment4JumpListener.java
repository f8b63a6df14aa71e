package com.renvinix.yaodongli.app.startPage;

import android.content.Intent;
import android.view.View;

import com.renvinix.yaodongli.app.activity.MainTabActivity;

/**
 * The jump link of Fragment4_welcom: leaves the welcome pages for the tab host.
 */
public class Fragment4JumpListener implements View.OnClickListener {

    private final Fragment4_welcom fragment;

    public Fragment4JumpListener(Fragment4_welcom fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), MainTabActivity.class));
        // Finishing the host after starting the tab host keeps back from returning to the welcome
        // pages.
        fragment.getActivity().finish();
    }
}
