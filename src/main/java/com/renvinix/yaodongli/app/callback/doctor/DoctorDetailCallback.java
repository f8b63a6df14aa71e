/*
 * Callback that delivers a Group entity through onGroup.
 */
package com.renvinix.yaodongli.app.callback.doctor;

import com.renvinix.yaodongli.framework.entity.Group;

public interface DoctorDetailCallback {

	void onGroup(Group doctor);
}
