/*
 * Callback that delivers a MedicinePage response to its implementer.
 */
package com.renvinix.yaodongli.app.callback;

import com.renvinix.yaodongli.framework.entity.MedicinePage;

public interface ResponseCallback {

	void onResponse(MedicinePage response);
}
