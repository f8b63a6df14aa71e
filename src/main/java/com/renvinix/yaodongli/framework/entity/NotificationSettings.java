/*
 * Mutable pair of push and sound flags, both false until set, with no logic of its own.
 */
package com.renvinix.yaodongli.framework.entity;

public class NotificationSettings {
	private boolean pushEnabled;
	private boolean soundEnabled;

	public boolean isPushEnabled() {
		return pushEnabled;
	}

	public void setPushEnabled(boolean pushEnabled) {
		this.pushEnabled = pushEnabled;
	}

	public boolean isSoundEnabled() {
		return soundEnabled;
	}

	public void setSoundEnabled(boolean soundEnabled) {
		this.soundEnabled = soundEnabled;
	}
}
