/*
 * Parcelable creator that rebuilds an OrderItem through its Parcel constructor and allocates typed
 * OrderItem arrays.
 */
package com.renvinix.yaodongli.framework.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class OrderItemCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return this.readOrderItem(source);
	}

	@Override
	public Object[] newArray(int size) {
		return this.newOrderItemArray(size);
	}
	
	/**
	 * The unparcelling is left to OrderItem(Parcel), which must read fields in the same order they
	 * were written.
	 */
	public OrderItem readOrderItem(Parcel source) {
		OrderItem orderItem = new OrderItem(source);
		
		return orderItem;
	}
	
	public OrderItem[] newOrderItemArray(int size) {
		return new OrderItem[size];
	}
}
