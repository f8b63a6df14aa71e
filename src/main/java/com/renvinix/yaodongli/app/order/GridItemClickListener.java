package com.renvinix.yaodongli.app.order;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a tag of the appraise grid selects it, a second tap drops it again.
 */
class GridItemClickListener implements AdapterView.OnItemClickListener {
	final AppraiseActivity activity;

	GridItemClickListener(AppraiseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object tag = parent.getAdapter().getItem(position);
		// Membership is decided by the tag's equals. The view's selected state follows whether the
		// tag is in selectedTags.
		if (activity.selectedTags.contains(tag)) {
			activity.selectedTags.remove(tag);
			view.setSelected(false);
		} else {
			activity.selectedTags.add(tag);
			view.setSelected(true);
		}
	}
}
