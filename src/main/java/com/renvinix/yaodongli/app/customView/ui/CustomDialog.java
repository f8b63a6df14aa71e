/*
 * Builds a themed dialog from the custom_dialog layout, which holds a standard panel, a gps-style
 * panel and an evaluate-share panel. Callers set text, listeners and flags on
 * CustomDialog.Builder, then call create with a dialog type. create inflates a fresh view tree,
 * picks the panel for that type, and wires each button to one of the small listener classes, which
 * hold the Builder and the dialog. Those listeners read the Builder's callbacks when clicked, so
 * changing a reused Builder after create also changes what an existing dialog calls.
 */
package com.renvinix.yaodongli.app.customView.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvinix.yaogeili.R;

public class CustomDialog extends Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Collects settings in fields and touches no views until create, so the setters can be called
	 * in any order.
	 */
	public static class Builder {
		private TextView titleView;
		private Button positiveButton, negativeButton;
		private String message,title;
		private String positiveText, negativeText;
		/**
		 * Package-private so the listener classes can read them at click time.
		 */
		DialogInterface.OnClickListener positiveListener,
				negativeListener;
		private Context context;
		private View contentView;
		private EditText editText;
		private TextView messageView;
		private boolean cancelable, hideMessage,showDeleteIcon,
				hideNegativeButton,evaluateMode;
		private ImageView deleteIcon ;
		/**
		 * Set only by the two-argument constructor; evaluate-mode buttons finish this activity, so
		 * it must be non-null whenever setEvaluateMode(true) is used.
		 */
		Activity activity;
		public Builder(Context context) {
			this.context = context;
		}
		public Builder(Activity activity , Context context) {
			this.activity = activity;
			this.context = context;
		}
		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setMessage(int message) {
			this.message = (String) context.getText(message);
			return this;
		}

		public Builder setTitle(int title) {
			this.title = (String) context.getText(title);
			return this;
		}
		
		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}


		public Builder setEvaluateMode(boolean b) {
			this.evaluateMode = b;
			return this;
		}

		public Builder setPositiveButton(int positiveButton,
				DialogInterface.OnClickListener listener) {
			this.positiveText = (String) context.getText(positiveButton);
			this.positiveListener = listener;
			return this;
		}

		public Builder setPositiveButton(String positiveButton,
				DialogInterface.OnClickListener listener) {
			this.positiveText = positiveButton;
			this.positiveListener = listener;
			return this;
		}

		public Builder setNegativeButton(int negativeButton,
				DialogInterface.OnClickListener listener) {
			this.negativeText = (String) context.getText(negativeButton);
			this.negativeListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButton,
				DialogInterface.OnClickListener listener) {
			this.negativeText = negativeButton;
			this.negativeListener = listener;
			return this;
		}

		public Builder setHideNegativeButton(boolean b) {
			this.hideNegativeButton = b;
			return this;
		}

		public Builder setCancelable(boolean cancel) {
			this.cancelable = cancel;
			return this;
		}

		/**
		 * dialogType picks the branch: "gps" uses the gps panel and its left and right text
		 * buttons, "updater" left-aligns the message, and any other value, null included, uses the
		 * standard panel with a centered message. Each call inflates new views and stores them in
		 * the Builder's view fields, replacing those from an earlier call.
		 */
		@SuppressLint("Override")
		public CustomDialog create(final String dialogType) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// With a null root, the top layout params in the XML are not turned into LayoutParams
			// here; setContentView below attaches the tree to the dialog window.
			View dialogView = inflater.inflate(R.layout.custom_dialog, null);
			RelativeLayout rl_dialog_content = (RelativeLayout) dialogView.findViewById(R.id.rl_custom_dialog_content);
			negativeButton = (Button) dialogView.findViewById(R.id.dialog_cancel);
			positiveButton = (Button) dialogView.findViewById(R.id.dialog_ok);
			messageView = (TextView) dialogView.findViewById(R.id.tv_custom_dialog_msg);
			titleView = (TextView) dialogView.findViewById(R.id.tv_custom_dialog_title);
			editText = (EditText) dialogView.findViewById(R.id.et_dialog);
			deleteIcon = (ImageView) dialogView.findViewById(R.id.iv_delete); 
			final CustomDialog dialog = new CustomDialog(context,R.style.MyDialogStyleBottom);

			final FrameLayout fl_dialog = (FrameLayout) dialogView.findViewById(R.id.fl_dialog);
			RelativeLayout rl_evaluate_share = (RelativeLayout) dialogView.findViewById(R.id.rl_evaluate_share);
			TextView tv_evaluating_share_title = (TextView) dialogView.findViewById(R.id.evaluating_share_title);
			TextView tv_evaluate_share_content = (TextView) dialogView.findViewById(R.id.evaluate_share_content);
			ImageView iv_evaluate_share_close_btn = (ImageView) dialogView.findViewById(R.id.evaluate_share_close_btn);
			TextView tv_evaluate_share_know_btn = (TextView) dialogView.findViewById(R.id.evaluate_share_know_btn);
			RelativeLayout rl_gps = (RelativeLayout)dialogView.findViewById(R.id.rl_dialog_gps);
			// Only one of the gps and standard panels stays visible; for example, dialogType "gps"
			// hides fl_dialog.
			if("gps".equals(dialogType)){
				rl_gps.setVisibility(View.VISIBLE);
				fl_dialog.setVisibility(View.GONE);
				}else{
					rl_gps.setVisibility(View.GONE);
					fl_dialog.setVisibility(View.VISIBLE);
				}
			final TextView gps_left_dialog = (TextView) dialogView.findViewById(R.id.tv_left_dialog);
			final TextView gps_right_dialog = (TextView) dialogView.findViewById(R.id.tv_right_dialog);
			View view_y = dialogView.findViewById(R.id.view_y);
			final TextView tv_green_title = (TextView) dialogView.findViewById(R.id.tv_green_title);
			final TextView tv_message_gps = (TextView) dialogView.findViewById(R.id.tv_message_gps);

			// Evaluate mode swaps rl_dialog_content for the share panel and copies title and
			// message into it; the later steps still fill the hidden standard views as well.
			if (evaluateMode) {
				rl_evaluate_share.setVisibility(View.VISIBLE);
				rl_dialog_content.setVisibility(View.GONE);

				tv_evaluating_share_title.setText(title);
				tv_evaluate_share_content.setText(message);
				dialog.setCanceledOnTouchOutside(false);

				iv_evaluate_share_close_btn.setOnClickListener(new DismissAndFinishListener(this, dialog));
				tv_evaluate_share_know_btn.setOnClickListener(new KnowFinishListener(this, dialog));
			}
			// setCancelable(true) on the Builder makes the dialog cancelable, and the default
			// false makes it not cancelable.
			dialog.setCancelable(cancelable);

			// A null title leaves the layout's default title text in place.
			if (title != null) {
				if ("gps".equals(dialogType)) {
					tv_green_title.setText(title);
				}else{
				titleView.setText(title);
				}
			}
			
			if (positiveText != null) {
				
				if("gps".equals(dialogType)){
				gps_right_dialog.setText(positiveText);
				}else{
				positiveButton.setText(positiveText);
				}
				// Text with a listener gets a forwarding handler, text without one gets a handler
				// that only dismisses, and no text hides the button; e.g. positiveText "OK" with a
				// listener and type "gps" puts "OK" on gps_right_dialog with GpsPositiveListener.
				if (positiveListener != null) {
					if("gps".equals(dialogType)){
						gps_right_dialog.setOnClickListener(new GpsPositiveListener(this, dialog));
					}else if("gps".equals(dialogType)){
						gps_right_dialog.setOnClickListener(new PositiveListener(this, dialog));
					}else{
					positiveButton.setOnClickListener(new DefaultPositiveListener(this, dialog));
					}
				} else {
					if("gps".equals(dialogType)){
						gps_right_dialog.setOnClickListener(new GpsDismissListener(this, dialog));
					}else{
					positiveButton.setOnClickListener(new DismissListener(this, dialog));
					}
				}
			} else {
				if("gps".equals(dialogType)){
					gps_right_dialog.setVisibility(View.GONE);
				}else{
				positiveButton.setVisibility(View.GONE);
				}	
			}

			// Same three cases as the positive button, applied to negativeButton or
			// gps_left_dialog.
			if (negativeText != null) {
				if("gps".equals(dialogType)){
					gps_left_dialog.setText(negativeText);
				}else{
				negativeButton.setText(negativeText);
				}
				if (negativeListener != null) {
					if("gps".equals(dialogType)){
						gps_left_dialog.setOnClickListener(new GpsNegativeListener(this, dialog));
					}else{
					negativeButton.setOnClickListener(new NegativeListener(this, dialog));
					}
				} else {
					if("gps".equals(dialogType)){
						gps_left_dialog.setOnClickListener(new GpsCancelListener(this, dialog));
					}else{
					negativeButton.setOnClickListener(new CancelListener(this, dialog));
					}
				}
			} else {
				if("gps".equals(dialogType)){
					gps_left_dialog.setVisibility(View.GONE);
				}else{
				negativeButton.setVisibility(View.GONE);
				}
			}

			if (contentView != null) {
				editText.setVisibility(View.VISIBLE);
			}

			// Runs after the negative setup, so it hides the button even when negative text and a
			// listener were given; the gps branch also hides the view_y divider.
			if (hideNegativeButton) {
				if("gps".equals(dialogType)){
					view_y.setVisibility(View.GONE);
					gps_left_dialog.setVisibility(View.GONE);
				}else{
				negativeButton.setVisibility(View.GONE);
				}
			}

			if (hideMessage) {
				if("gps".equals(dialogType)){
					tv_message_gps.setVisibility(View.GONE);
				}else{
					messageView.setVisibility(View.GONE);
				}
			} else {
				if (message != null) {
					// Gravity is set on messageView even for gps, where the text goes to
					// tv_message_gps instead.
					if(dialogType != null && dialogType.equals("updater")){
						messageView.setGravity(Gravity.LEFT);
					}else{
						messageView.setGravity(Gravity.CENTER);
					}
					if("gps".equals(dialogType)){
						tv_message_gps.setText(message);
					}else{
					messageView.setText(message);
					}
				}
			}

			// The delete icon gets CloseListener only when shown; otherwise it is GONE.
			if (showDeleteIcon) {
				deleteIcon.setVisibility(View.VISIBLE);
				deleteIcon.setOnClickListener(new CloseListener(this, dialog));
			} else {
				deleteIcon.setVisibility(View.GONE);
			}

			// Content is set last, after every view is configured; the dialog is returned unshown,
			// so the caller must call show.
			dialog.setContentView(dialogView);
			return dialog;
		}
	}

}
