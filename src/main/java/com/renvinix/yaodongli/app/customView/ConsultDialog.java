/*
 * Builds a bottom-styled consult dialog offering a message option, a phone option and a cancel
 * view. Callers set text and listeners on the Builder, then call create. create inflates the
 * layout, makes the dialog and attaches one click handler per option. Those handlers read the
 * builder's listeners only when clicked.
 */
package com.renvinix.yaodongli.app.customView;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvinix.yaogeili.R;

public class ConsultDialog extends Dialog {

    public ConsultDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {

        private TextView messageView, messageTimeView, phoneView, phoneTimeView, cancelView;
        private LinearLayout messageLayout, phoneLayout;
        private String message;
        private String messageTime;
        private Context context;

        /**
         * Package-private so ConsultMessageClickListener and ConsultPhoneClickListener can read
         * them at click time. Each must be set before its layout is clicked, since those handlers
         * call it directly. Setting one after create still takes effect.
         */
        View.OnClickListener messageListener, phoneListener;

        public Builder(Context context) {
            this.context = context;
        }

        public ConsultDialog create() {

            LayoutInflater inflater = LayoutInflater.from(context);

            View view = inflater.inflate(R.layout.consult_dialog, null);

            messageView = (TextView) view.findViewById(R.id.tv_msg_consult);
            messageTimeView = (TextView) view.findViewById(R.id.tv_msg_consult_time);
            phoneView = (TextView) view.findViewById(R.id.tv_phone_consult);
            phoneTimeView = (TextView) view.findViewById(R.id.tv_phone_consult_time);
            messageLayout = (LinearLayout) view.findViewById(R.id.ll_msg_consult);
            phoneLayout = (LinearLayout) view.findViewById(R.id.ll_phone_consult);
            cancelView = (TextView) view.findViewById(R.id.tv_consult_cancel);
            // The dialog is created before the handlers so that each handler can hold it and
            // dismiss it.
            ConsultDialog dialog = new ConsultDialog(context,
                    R.style.MyDialogStyleBottom);
            messageLayout.setOnClickListener(new ConsultMessageClickListener(this, dialog));
            phoneLayout.setOnClickListener(new ConsultPhoneClickListener(this, dialog));
            cancelView.setOnClickListener(new ConsultCancelClickListener(this, dialog));

            // A null message or time leaves the text the layout already holds.
            if (message != null) {
                messageView.setText(message);
            }
            if (messageTime != null) {
                messageTimeView.setText(messageTime);
            }

            dialog.setContentView(view);
            return dialog;
        }

        /**
         * The setters only store values, which take effect at the next create call, and return the
         * builder for chaining.
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setMessageTime(String messageTime) {
            this.messageTime = messageTime;
            return this;
        }

        public Builder setMessageListener(View.OnClickListener listener) {
            messageListener = listener;
            return this;
        }

        public Builder setPhoneListener(View.OnClickListener listener) {
            phoneListener = listener;
            return this;
        }

    }

}
