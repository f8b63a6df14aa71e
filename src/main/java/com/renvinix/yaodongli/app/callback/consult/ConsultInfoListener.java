/*
 * Callback that delivers a Medicine entity to its implementer.
 */
package com.renvinix.yaodongli.app.callback.consult;

import com.renvinix.yaodongli.framework.entity.Medicine;

public interface ConsultInfoListener {

	void onMedicine(Medicine medicine);
}
