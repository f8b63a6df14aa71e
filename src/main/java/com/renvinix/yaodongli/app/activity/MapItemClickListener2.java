/*
 * Returns the tapped map list item to the caller. It puts two strings from the MapItem into the
 * activity's own launching intent, sets that intent as the RESULT_OK result and finishes.
 */
package com.renvinix.yaodongli.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renvinix.yaodongli.framework.entity.MapItem;

class MapItemClickListener2 implements AdapterView.OnItemClickListener {

	final SelectPlotActivityForMap activity;

	MapItemClickListener2(SelectPlotActivityForMap activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		MapItem mapItem = (MapItem) parent.getAdapter().getItem(position);
		Bundle bundle = new Bundle();
		bundle.putString("name", mapItem.getLatitude());
		bundle.putString("coordinate", mapItem.getName());
		// Reusing getIntent() means any extras the caller originally passed are returned along
		// with these two.
		activity.getIntent().putExtras(bundle);
		activity.setResult(Activity.RESULT_OK, activity.getIntent());
		activity.finish();
	}
}
