/*
 * Contract that hands an Android View to the implementer as the consult layout.
 */
package com.renvinix.yaodongli.framework.contract;

import android.view.View;

public interface DoctorInfoListener {
    void setConsultLayout(View layout);
}
