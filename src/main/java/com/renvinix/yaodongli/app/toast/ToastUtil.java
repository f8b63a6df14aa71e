package com.renvinix.yaodongli.app.toast;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * Each showToast call creates and shows a new long toast.
 */
public class ToastUtil {
    private static Handler handler=new Handler();
    static Toast toast=null;
    private static Runnable cancelRunnable=new ToastCancelRunnable();

    public static void showToast(Context context,String msg){
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();

    }
    public static void showToast(Context context,int msgid){
        Toast.makeText(context, msgid, Toast.LENGTH_LONG).show();
    }
}
