/*
 * Sends any tap on the assets list to CouponActivity; the row position and id are ignored, so
 * every item opens the same screen with no extras.
 */
package com.renvinix.yaodongli.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CouponItemClickListener implements android.widget.AdapterView.OnItemClickListener 
{
    final MyAssetsActivity activity;

    CouponItemClickListener(MyAssetsActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
    {
        Intent intent = new Intent(activity, CouponActivity.class);
        activity.startActivity(intent);
    }
}
