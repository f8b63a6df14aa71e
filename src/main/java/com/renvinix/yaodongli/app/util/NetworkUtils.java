package com.renvinix.yaodongli.app.util;

import com.raldalia.business.user.UserService;
import com.raldalia.framework.service.ServiceFactory;

public class NetworkUtils {
	/**
	 * Check if user has already logged in
	 */
	public static boolean isLoggedIn() {
		// The user service is looked up on every call, not cached.
		UserService userservice = (UserService) ServiceFactory
				.getInstance().getService(UserService.class);
		return userservice.getAccount().isLoggedIn();
	}
}
