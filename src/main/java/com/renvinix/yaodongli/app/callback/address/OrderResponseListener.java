/*
 * Callback that delivers a chosen ShippingAddress to its implementer.
 */
package com.renvinix.yaodongli.app.callback.address;

import com.renvinix.yaodongli.framework.entity.ShippingAddress;

public interface OrderResponseListener {

	void onAddressSelected(ShippingAddress selectedAddress);
}
