package com.renvinix.yaodongli.app.login;

import com.easemob.EMConnectionListener;

/**
 * The chat logout listener kept by EaseManager; the session state itself is followed by
 * ChatManager, so there is nothing more to do.
 */
class EaseLogoutListener implements EMConnectionListener {

	@Override
	public void onConnected() {
	}

	@Override
	public void onDisconnected(int error) {
	}
}
