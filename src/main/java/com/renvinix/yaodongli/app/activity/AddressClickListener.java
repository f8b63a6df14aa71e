/*
 * Click handler that calls the address activity's finishWithResult on each click, whatever view
 * fired it.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

class AddressClickListener implements View.OnClickListener {

	final ShoppingAddressActivity activity;
	
	AddressClickListener(ShoppingAddressActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finishWithResult();
	}

}
