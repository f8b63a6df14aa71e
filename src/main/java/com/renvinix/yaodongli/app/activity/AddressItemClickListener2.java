/*
 * Handles taps on address list rows: stores the tapped ShippingAddress on the activity, returns it
 * to the caller in the result intent and closes the screen.
 */
package com.renvinix.yaodongli.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.renvinix.yaodongli.framework.entity.ShippingAddress;

class AddressItemClickListener2 implements AdapterView.OnItemClickListener{

	final ShoppingAddressActivity activity;
	
	AddressItemClickListener2(ShoppingAddressActivity activity){
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Indexes list directly, so the list position must match the adapter order.
		activity.myShippingAddress = (ShippingAddress) activity.list.get(position);
		Intent intent = new Intent();
		// The caller receives the address under the "shoppingAddress" extra together with
		// RESULT_OK.
		intent.putExtra("shoppingAddress", activity.myShippingAddress);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
	}
}
