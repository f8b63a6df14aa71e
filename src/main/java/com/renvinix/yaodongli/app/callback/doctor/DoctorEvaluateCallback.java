/*
 * Callback that delivers a raw Map of parameters to its implementer.
 */
package com.renvinix.yaodongli.app.callback.doctor;

import java.util.Map;

public interface DoctorEvaluateCallback {
	
	void onParams(Map params);
}
