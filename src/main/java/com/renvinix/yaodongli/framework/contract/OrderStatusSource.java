/*
 * Contract that returns the OrderStatusItem for an int type.
 */
package com.renvinix.yaodongli.framework.contract;

import com.renvinix.yaodongli.framework.entity.OrderStatusItem;

public interface OrderStatusSource {
    OrderStatusItem getStatus(int type);
}
