/*
 * Contract that builds an UpdateInfo from three String arguments.
 */
package com.renvinix.yaodongli.framework.contract;

import com.renvinix.yaodongli.framework.entity.UpdateInfo;

public interface QueryFactory {
    UpdateInfo build(String first, String second, String third);
}
