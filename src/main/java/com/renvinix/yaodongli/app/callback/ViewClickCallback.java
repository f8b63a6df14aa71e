/*
 * Callback for a view click that carries an action string, a position and two views.
 */
package com.renvinix.yaodongli.app.callback;

import android.view.View;

public interface ViewClickCallback {

	void onViewClick(String intentAction, int position, View view, View descIcon);
}
