/*
 * Opens the user agreement page in YDLWebViewActivity with "title" and "docUrl" extras; the
 * address is fixed in code and the clicked view is ignored.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.Intent;
import android.view.View;

import com.renvinix.yaogeili.R;

class AgreementClickListener implements View.OnClickListener
{
    final LoginOrRegisterActivity activity;

    AgreementClickListener(LoginOrRegisterActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(activity, YDLWebViewActivity.class);
        intent.putExtra("title", activity.getString(R.string.login_deal));
        intent.putExtra("docUrl",
                "http://docs.example/static/pages/agreement.html");
        activity.startActivity(intent);
    }
}
