package com.renvinix.yaodongli.app.customView.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.renvinix.yaodongli.app.activity.InviteFriendActivity;
import com.renvinix.yaogeili.R;

/**
 * Empty-state item of the coupon lists: it asks the user to invite friends for coupons, and a tap
 * opens the invite screen from the activity set with setActivity.
 */
public class ShareItemView extends LinearLayout implements View.OnClickListener {
	private Activity activity;

	public ShareItemView(Context context) {
		this(context, null);
	}

	public ShareItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflates into this view, so the layout's children become this LinearLayout's children.
		inflate(context, R.layout.share_item_view, this);
		// The whole item takes the tap.
		setOnClickListener(this);
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Until setActivity is called, a tap does nothing.
		if (activity != null) {
			activity.startActivity(new Intent(activity, InviteFriendActivity.class));
		}
	}
}
