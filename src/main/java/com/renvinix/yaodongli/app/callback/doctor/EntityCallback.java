/*
 * Callback that delivers a Filter entity through onFilter.
 */
package com.renvinix.yaodongli.app.callback.doctor;

import com.renvinix.yaodongli.framework.entity.Filter;

public interface EntityCallback {

	void onFilter(Filter entity);
}
