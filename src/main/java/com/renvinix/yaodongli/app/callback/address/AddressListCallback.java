/*
 * Callback that delivers an ArrayList through onAddressList to its implementer.
 */
package com.renvinix.yaodongli.app.callback.address;

import java.util.ArrayList;

public interface AddressListCallback {

	void onAddressList(ArrayList list);
}
