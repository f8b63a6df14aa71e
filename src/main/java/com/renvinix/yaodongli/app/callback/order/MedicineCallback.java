/*
 * Callback that delivers an OrderStatusItem through onOrderStatus.
 */
package com.renvinix.yaodongli.app.callback.order;

import com.renvinix.yaodongli.framework.entity.OrderStatusItem;

public interface MedicineCallback {

	void onOrderStatus(OrderStatusItem order);
}
