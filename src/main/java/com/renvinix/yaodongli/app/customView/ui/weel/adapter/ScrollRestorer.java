/*
 * Runnable posted by ImageTouchView. It scrolls the view to the x and y floats in the view's
 * preferences, truncated to int, using -1 for a missing key.
 */
package com.renvinix.yaodongli.app.customView.ui.weel.adapter;

class ScrollRestorer implements Runnable {
    final ImageTouchView view;

    ScrollRestorer(ImageTouchView imagetouchview) {
        super();
        view = imagetouchview;
    }

    @Override
    public void run() {
        int i = (int)view.preferences.getFloat("x", -1F);
        int j = (int)view.preferences.getFloat("y", -1F);
        view.scrollTo(i, j);
    }
}
