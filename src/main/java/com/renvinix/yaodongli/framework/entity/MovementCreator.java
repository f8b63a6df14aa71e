/*
 * Parcelable creator that rebuilds a Movement through its Parcel constructor and allocates typed
 * Movement arrays.
 */
package com.renvinix.yaodongli.framework.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class MovementCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return this.readMovement(source);
	}

	@Override
	public Object[] newArray(int size) {
		return this.newMovementArray(size);
	}
	
	/**
	 * Reading the parcel's contents is left to Movement(Parcel), so field order depends on that
	 * constructor and the matching write code.
	 */
	public Movement readMovement(Parcel source) {
		Movement med = new Movement(source);
		
		return med;
	}
	
	public Movement[] newMovementArray(int size) {
		return new Movement[size];
	}
}
