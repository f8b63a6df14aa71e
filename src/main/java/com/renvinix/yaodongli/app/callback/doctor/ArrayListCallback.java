/*
 * Callback that delivers an ArrayList through onDoctorList to its implementer.
 */
package com.renvinix.yaodongli.app.callback.doctor;

import java.util.ArrayList;

public interface ArrayListCallback {

	void onDoctorList(ArrayList docList);
}
