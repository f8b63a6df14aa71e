/*
 * Finishes the area-picking activity with the tapped area as its result; getView creates one of
 * these for each row's choice button.
 */
package com.renvinix.yaodongli.app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renvinix.yaodongli.framework.entity.ConsultSummary;

class ChooseAreaClickListener implements View.OnClickListener {
    final LocationListAdapter outer;
    final ConsultSummary item;

    ChooseAreaClickListener(LocationListAdapter outer, ConsultSummary item) {
        this.outer = outer;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // Reuses the intent that started the activity, so the caller gets its own extras back with
        // "currentArea" (the summary) and "id" (the rank) merged in.
        Intent intent = outer.activity.getIntent();
        Bundle bundle = new Bundle();
        bundle.putString("currentArea", item.getSummary());
        bundle.putInt("id", item.getRank());
        intent.putExtras(bundle);

        outer.activity.setResult(Activity.RESULT_OK, intent);
        outer.activity.finish();
    }
}
