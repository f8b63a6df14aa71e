/*
 * Builds a dialog from the share_dialog layout, anchored to the bottom of the screen at full
 * width, and lets the caller fill its title and content and attach handlers to the two share rows.
 * init inflates the layout and keeps the views that the setters write into.
 */
package com.renvinix.yaodongli.app.customView.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvinix.yaogeili.R;

/**
 * Bottom dialog that shows what is being shared and offers WeChat friends, WeChat moments and
 * cancel. init must run before the setters.
 */
public class ShareDialog extends Dialog {
	private TextView titleView, contentView, cancelView;
	private LinearLayout wechatLayout, momentsLayout;
	private String shareUrl;
	/**
	 * The dialog the cancel button closes. It is separate from this one, so this dialog is only
	 * closed if it is the one passed to setDialog.
	 */
	private Dialog dialog;

	public ShareDialog(Context context, int theme) {
		super(context, theme);
	}

	public void init() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.share_dialog, null);
		titleView = (TextView) view.findViewById(R.id.tv_share_title);
		contentView = (TextView) view.findViewById(R.id.tv_share_content);
		wechatLayout = (LinearLayout) view.findViewById(R.id.ll_share_wechat);
		momentsLayout = (LinearLayout) view.findViewById(R.id.ll_share_moments);
		cancelView = (TextView) view.findViewById(R.id.tv_share_cancel);
		cancelView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog given to setDialog is the one closed; none set closes nothing.
				if (dialog != null) {
					dialog.dismiss();
				}
			}
		});
		setContentView(view);
		// Window size and gravity are set after setContentView; with no window the dialog keeps
		// its default placement.
		Window window = getWindow();
		if (window != null) {
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	public void setShareTitle(String title) {
		titleView.setText(title);
	}

	public void setShareContent(String content) {
		contentView.setText(content);
	}

	public void setShareUrl(String url) {
		this.shareUrl = url;
	}

	public void setDialog(Dialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Replaces any listener set before on the row; what sharing does is left to the caller.
	 */
	public void setWechatClickListener(View.OnClickListener listener) {
		wechatLayout.setOnClickListener(listener);
	}

	public void setMomentsClickListener(View.OnClickListener listener) {
		momentsLayout.setOnClickListener(listener);
	}
}
