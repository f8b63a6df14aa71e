/*
 * Non-cancelable progress dialog built by the static create method. create inflates the progress
 * layout and uses its inner linear layout as the content, at full width and height.
 */
package com.renvinix.yaodongli.app.customView;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvinix.yaogeili.R;

public class LoadingDialog extends Dialog {

    /**
     * This field is static, so setMessage changes the text view of the dialog that create built
     * most recently, whichever instance it is called on.
     */
    private static TextView messageView;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public static LoadingDialog create(Context context) {

        View view = LayoutInflater.from(context).inflate(R.layout.customprogressdialog, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.ll_progress);
        messageView = (TextView) view.findViewById(R.id.id_tv_loadingmsg);

        LoadingDialog dialog = new LoadingDialog(context, R.style.CustomProgressDialog);
        dialog.setCancelable(false);
        dialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        return dialog;
    }

    public void setMessage(String text) {
        messageView.setText(text);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Because setCancelable(false) blocks the back key, losing window focus is one way the
        // dialog closes besides a call to dismiss.
        if (!hasFocus) {
            dismiss();
        }
    }

}
