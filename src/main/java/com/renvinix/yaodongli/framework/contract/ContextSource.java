/*
 * Declares one method, getStore, which returns a FreightInfo.
 */
package com.renvinix.yaodongli.framework.contract;

import com.renvinix.yaodongli.framework.entity.FreightInfo;

public interface ContextSource {
    FreightInfo getStore();
}
