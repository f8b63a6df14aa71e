package com.renvinix.yaodongli.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.raldalia.business.user.UserService;
import com.raldalia.core.service.ServiceFactory;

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

	/**
	 * True when the active network is connected. The context comes from the service registry, so
	 * this reads false before the Application has set it.
	 */
	public static boolean isNetworkAvailable() {
		Context context = ServiceFactory.getInstance().getContext();
		if (context == null)
			return false;
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null)
			return false;
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static boolean isNetworkConnected() {
		return isNetworkAvailable();
	}

	public static boolean isConnected() {
		return isNetworkAvailable();
	}
}
