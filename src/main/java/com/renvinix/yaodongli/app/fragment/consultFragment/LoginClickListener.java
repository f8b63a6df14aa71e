/*
 * Opens LoginOrRegisterActivity from the history fragment when the login button is clicked.
 */
package com.renvinix.yaodongli.app.fragment.consultFragment;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.renvinix.yaodongli.app.activity.LoginOrRegisterActivity;

/**
 * When you click the the login button
 */
class LoginClickListener implements OnClickListener {
    final ConsultHistoryFragment fragment;

    LoginClickListener(ConsultHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), LoginOrRegisterActivity.class);
        // setFlags replaces all of the intent's flags with the raw value 1 instead of adding to
        // them.
        intent.setFlags(1);
        fragment.startActivity(intent);
    }
}
