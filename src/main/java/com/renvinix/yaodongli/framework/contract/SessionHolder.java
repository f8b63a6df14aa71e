/*
 * Declares one method, getSession, which returns a UserInfo.
 */
package com.renvinix.yaodongli.framework.contract;

import com.renvinix.yaodongli.framework.entity.UserInfo;

public interface SessionHolder {
    UserInfo getSession();
}
