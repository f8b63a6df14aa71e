/*
 * Builds a dialog styled with MyDialogStyleBottom from the discover_dialog layout. Callers set
 * button texts and listeners on the nested Builder, then call create. It inflates the layout,
 * shows or hides each button, and wires each click to PositiveClickListener, NegativeClickListener
 * or DismissClickListener. Those listeners keep a reference to the Builder and read its listener
 * fields at click time, so positiveListener and negativeListener are package-visible rather than
 * private.
 */
package com.renvinix.yaodongli.framework.entity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvinix.yaogeili.R;

public class CustomDialog extends Dialog {
	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String message, positiveText, negativeText;
		/**
		 * Read by the click listener classes when a click happens, not copied at create. If a
		 * non-null listener is replaced by another non-null one on the same Builder after create,
		 * a click runs the new one.
		 */
		DialogInterface.OnClickListener positiveListener, negativeListener;
		private Button positiveButton, negativeButton;
		private TextView messageView;
		private boolean hideMessage;
		private View contentView;
		private EditText editText;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Null text makes create hide this button. Text with a null listener gives a button that
		 * only dismisses the dialog.
		 */
		public Builder setPositiveButton(String text,
				DialogInterface.OnClickListener listener) {
			positiveText = text;
			positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(String text,
				DialogInterface.OnClickListener listener) {
			negativeText = text;
			negativeListener = listener;
			return this;
		}

		@SuppressLint("Override")
		public CustomDialog create(String scope) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.discover_dialog, null);
			RelativeLayout linear = (RelativeLayout) layout.findViewById(R.id.rl_dialog_content);
			negativeButton = (Button) layout.findViewById(R.id.dialog_cancel);
			positiveButton = (Button) layout.findViewById(R.id.dialog_ok);
			messageView = (TextView) layout.findViewById(R.id.dialog_text);
			editText = (EditText) layout.findViewById(R.id.et_dialog);		
			final CustomDialog customDialog = new CustomDialog(context,
					R.style.MyDialogStyleBottom);

			if (positiveText != null) {
				positiveButton.setText(positiveText);
				if (positiveListener != null) {
					positiveButton.setOnClickListener(new PositiveClickListener(this, customDialog));
				} else {
					positiveButton.setOnClickListener(new DismissClickListener(this, customDialog));
				}
			} else {
				positiveButton.setVisibility(View.GONE);
			}

			if (negativeText != null) {
				negativeButton.setText(negativeText);
				if (negativeListener != null) {
					negativeButton.setOnClickListener(new NegativeClickListener(this, customDialog));
				} else {
					negativeButton.setOnClickListener(new DismissClickListener(this, customDialog));
				}
			} else {
				negativeButton.setVisibility(View.GONE);
			}

			if (contentView != null) {
				editText.setVisibility(View.VISIBLE);
			}

			if (hideMessage) {
				messageView.setVisibility(View.GONE);
			} else if (message != null) {
				// The null check comes first, so a null scope takes the centred branch instead of
				// throwing. Only the exact string updater gives left alignment.
				if (scope != null && scope.equals("updater")) {
					messageView.setGravity(Gravity.LEFT);
				} else {
					messageView.setGravity(Gravity.CENTER);
				}
				messageView.setText(message);
			}
			customDialog.setContentView(layout);
			return customDialog;
		}
	}
}
