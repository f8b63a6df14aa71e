/*
 * Callback that delivers an ArrayList result through onListResult.
 */
package com.renvinix.yaodongli.app.callback;

import java.util.ArrayList;

public interface ListResultCallback {

	void onListResult(ArrayList datas);
}
