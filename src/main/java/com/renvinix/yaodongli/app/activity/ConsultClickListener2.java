/*
 * Click handler that starts MainTabActivity with a "jump" extra set to "fragment_consult".
 */
package com.renvinix.yaodongli.app.activity;

import android.content.Intent;
import android.view.View;

class ConsultClickListener2 implements View.OnClickListener {

    final SearchResultActivity activity;

    ConsultClickListener2(SearchResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View arg0) {
        Intent intent = new Intent(activity, MainTabActivity.class);
		intent.putExtra("jump", "fragment_consult");
		activity.startActivity(intent);
    }
}
