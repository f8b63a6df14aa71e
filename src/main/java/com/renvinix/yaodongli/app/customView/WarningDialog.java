/*
 * Builds a bottom-styled warning dialog with an optional title, a message and up to two text
 * buttons. The Builder collects text and listeners. create inflates the layout, fills in whatever
 * was set and gives each shown button one of three click handlers. The positive and negative
 * handlers call the matching builder listener before dismissing, while the dismiss handler only
 * closes the dialog.
 */
package com.renvinix.yaodongli.app.customView;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renvinix.yaogeili.R;

public class WarningDialog extends Dialog {

    public WarningDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {

        private Context context;
        private String positiveText, negativeText;
        /**
         * These view fields are overwritten on every create call, so they refer to the dialog
         * built most recently.
         */
        private TextView positiveButton, negativeButton, messageView, titleView;
        private CharSequence message;
        private String title;

        /**
         * Package-private so WarningPositiveClickListener and WarningNegativeClickListener can
         * read them when a button is clicked.
         */
        DialogInterface.OnClickListener positiveListener, negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }
        
        /**
         * Text and listener are stored together, so calling this again replaces both.
         */
        public Builder setPositiveButton(String positiveText, DialogInterface.OnClickListener listener) {
            this.positiveText = positiveText;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeText, DialogInterface.OnClickListener listener) {
            this.negativeText = negativeText;
            negativeListener = listener;
            return this;
        }

        @SuppressLint("Override")
        public WarningDialog create() {
        	
        	
            LayoutInflater inflater = (LayoutInflater) context
            		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view = inflater.inflate(R.layout.warning_dialog, null);
            // The negative button is tv_warn_phone and the positive one is tv_warn_text.
            negativeButton = (TextView) view.findViewById(R.id.tv_warn_phone);
            positiveButton = (TextView) view.findViewById(R.id.tv_warn_text);
            messageView = (TextView) view.findViewById(R.id.tv_warn_message);
            titleView = (TextView) view.findViewById(R.id.tv_warn_title);
            // The dialog is made before the handlers, since each handler keeps it in order to
            // dismiss it.
            WarningDialog dialog = new WarningDialog(context,
                    R.style.MyDialogStyleBottom);
            // A null title or message leaves the layout's own text in place.
            if (title !=null) {
            	titleView.setText(title);
			}
            if (message != null) {
                messageView.setText(message);
            }
            // A button whose text is null is hidden. With text but no listener, either button
            // simply closes the dialog.
            if (positiveText != null) {
                positiveButton.setText(positiveText);
                if (positiveListener != null) {
                    positiveButton.setOnClickListener(new WarningPositiveClickListener(this, dialog));
                } else {
                    positiveButton.setOnClickListener(new WarningDismissClickListener(this, dialog));
                }
            } else {
                positiveButton.setVisibility(View.GONE);
            }
            if (negativeText != null) {
                negativeButton.setText(negativeText);
                if (negativeListener != null) {
                    negativeButton.setOnClickListener(new WarningNegativeClickListener(this, dialog));
                } else {
                    negativeButton.setOnClickListener(new WarningDismissClickListener(this, dialog));
                }
            } else {
                negativeButton.setVisibility(View.GONE);
            }
            // Each create call inflates a new view and dialog from the builder's current text. The
            // listeners, however, are read from the builder when a button is clicked.
            dialog.setContentView(view);
            return dialog;
        }

    }

}
