package com.renvinix.yaodongli.app.customView.ui.weel;

/**
 * Told when the current item of a wheel changes.
 */
public interface WheelChangeListener {

    /**
     * Called after the current item is set, and only when it actually changes.
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
