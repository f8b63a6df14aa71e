/*
 * Click handler that forwards every click on its view to the owning address activity's addAddress
 * method, whatever view was clicked.
 */
package com.renvinix.yaodongli.app.activity;

import android.view.View;

class AddAddressClickListener implements View.OnClickListener {

	final ShoppingAddressActivity activity;
	
	AddAddressClickListener(ShoppingAddressActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.addAddress();
	}

}
