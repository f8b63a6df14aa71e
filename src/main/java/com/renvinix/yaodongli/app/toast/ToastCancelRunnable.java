/*
 * Cancels and clears ToastUtil's shared toast, so the next show creates a new one.
 */
package com.renvinix.yaodongli.app.toast;

final class ToastCancelRunnable implements Runnable{
    @Override
    public void run() {
        if(ToastUtil.toast!=null){
            ToastUtil.toast.cancel();
            ToastUtil.toast=null;
        }
    }
}
