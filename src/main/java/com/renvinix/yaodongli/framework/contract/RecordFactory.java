/*
 * Contract that creates a MedicinePage from three Strings and an int value.
 */
package com.renvinix.yaodongli.framework.contract;

import com.renvinix.yaodongli.framework.entity.MedicinePage;

public interface RecordFactory {
    MedicinePage create(String first, String second, String third, int value);
}
