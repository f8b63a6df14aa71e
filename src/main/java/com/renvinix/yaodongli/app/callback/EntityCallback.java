/*
 * Callback that hands a DescriptionStep entity to its implementer.
 */
package com.renvinix.yaodongli.app.callback;

import com.renvinix.yaodongli.framework.entity.DescriptionStep;

public interface EntityCallback {

	void onDescriptionStep(DescriptionStep step);
}
