/*
 * Returns the tapped plot item from the text search to the caller. It puts two strings from the
 * MapItem into the activity's launching intent, sets that intent as the RESULT_OK result and
 * finishes.
 */
package com.renvinix.yaodongli.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.renvinix.yaodongli.framework.entity.MapItem;

class TextItemClickListener implements AdapterView.OnItemClickListener {

	final SelectPlotActivityForText activity;

	TextItemClickListener(SelectPlotActivityForText activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		MapItem mapItem = (MapItem) parent.getAdapter().getItem(position);
		Bundle bundle = new Bundle();
		bundle.putString("name", mapItem.getLatitude());
		bundle.putString("coordinate", mapItem.getName());
		// Reusing getIntent() means the "mapItems" extra passed in by the caller is returned along
		// with these two strings.
		activity.getIntent().putExtras(bundle);
		activity.setResult(Activity.RESULT_OK, activity.getIntent());
		activity.finish();
	}
}
