/*
 * Callback that delivers a KeyValue entity through onProfile.
 */
package com.renvinix.yaodongli.app.callback.order;

import com.renvinix.yaodongli.framework.entity.KeyValue;

public interface ProfileListener {

	void onProfile(KeyValue profile);
}
