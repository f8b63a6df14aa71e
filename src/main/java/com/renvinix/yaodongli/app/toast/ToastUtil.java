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

    /**
     * Shows msg in the one shared toast, replacing any text still on screen, and cancels it one
     * second after the last call.
     */
    public static void show(Context context,String msg){
        handler.removeCallbacks(cancelRunnable);
        if(toast!=null){
            toast.setText(msg);
        }else{
            toast=Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        }
        handler.postDelayed(cancelRunnable, 1000);
        toast.show();
    }
    public static void show(Context context,int msgid){
        show(context, context.getString(msgid));
    }

    /**
     * For longer text: a new long toast, as showToast.
     */
    public static void showText(Context context,String msg){
        showToast(context, msg);
    }
}
