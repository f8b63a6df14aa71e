package com.renvinix.yaodongli.framework.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for Medicine; it reads nothing from the parcel and returns a fresh default object.
 */
final class MedicineCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return this.readMedicine(source);
	}

	@Override
	public Object[] newArray(int size) {
		return this.newMedicineArray(size);
	}
	
	/**
	 * The source parcel is not consumed.
	 */
	public Medicine readMedicine(Parcel source) {
		Medicine med = new Medicine();
		
		return med;
	}
	
	public Medicine[] newMedicineArray(int size) {
		return new Medicine[size];
	}
}
