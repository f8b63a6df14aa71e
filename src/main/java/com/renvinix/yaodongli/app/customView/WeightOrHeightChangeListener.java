/*
 * Attached to WeightOrHeightWheel's wheel as its changing listener. onChanged receives the wheel
 * with the old and new values and does nothing with them.
 */
package com.renvinix.yaodongli.app.customView;

import com.renvinix.yaodongli.app.customView.ui.weel.WheelView;
import com.renvinix.yaodongli.app.customView.ui.weel.WheelChangeListener;

class WeightOrHeightChangeListener implements WheelChangeListener {

    final WeightOrHeightWheel owner;

    WeightOrHeightChangeListener(WeightOrHeightWheel weightOrHeightWheel) {
        owner = weightOrHeightWheel;
    }

    @Override
    public void onChanged(WheelView wheel, int oldvalue, int newvalue) {

    }

}
