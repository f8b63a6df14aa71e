/*
 * Callback that delivers a UserInfo entity through onUserInfo.
 */
package com.renvinix.yaodongli.app.callback.question;

import com.renvinix.yaodongli.framework.entity.UserInfo;

public interface ItemResultListener {

	void onUserInfo(UserInfo userInfo);
}
