/*
 * Shows each evaluation tag of the appraise grid in an inflated item layout and reuses recycled
 * item views.
 */
package com.renvinix.yaodongli.app.order;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvinix.yaodongli.app.customView.ui.ItemListAdapter;
import com.renvinix.yaodongli.framework.entity.EvaluationDetail;
import com.renvinix.yaogeili.R;

/**
 * The evaluation tags of the appraise grid, each shown by its text.
 */
public class AppraiseTagAdapter extends ItemListAdapter {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only a fresh view is inflated; a recycled view keeps its layout and only gets new text.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.evaluate_tag_item, parent, false);
		}
		EvaluationDetail tag = (EvaluationDetail) getItem(position);
		// The first two children of the item layout both get the tag's text; a null item leaves a
		// recycled view showing its old text.
		if (tag != null) {
			((TextView) ((RelativeLayout) convertView).getChildAt(0)).setText(tag.getContent());
			((TextView) ((RelativeLayout) convertView).getChildAt(1)).setText(tag.getContent());
		}
		return convertView;
	}
}
