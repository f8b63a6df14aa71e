/*
 * Opens DispensatoryActivity for one order row. It passes the adapter's orderId and the row
 * position under the extras "orderId" and "itemId", and uses the adapter's context both to build
 * and to start the intent.
 */
package com.renvinix.yaodongli.app.adapter;

import android.content.Intent;
import android.view.View;

import com.renvinix.yaodongli.app.activity.DispensatoryActivity;

class OrderDetailClickListener implements View.OnClickListener {
	final OrderDetailAdapter adapter;
	final int itemPosition;

	OrderDetailClickListener(OrderDetailAdapter adapter, int position) {
		this.adapter = adapter;
		itemPosition = position;
	}

	@Override
	public void onClick(View v) {
		Intent i = new Intent(adapter.context, DispensatoryActivity.class);
		i.putExtra("orderId", adapter.orderId);
		// itemId carries the list position, not an id taken from the item.
		i.putExtra("itemId", itemPosition);
		adapter.context.startActivity(i);

	}
}
