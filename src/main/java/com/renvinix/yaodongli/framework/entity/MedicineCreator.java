package com.renvinix.yaodongli.framework.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator for OTCMHMedicine; it reads nothing from the parcel and returns a fresh default object.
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
	public OTCMHMedicine readMedicine(Parcel source) {
		OTCMHMedicine med = new OTCMHMedicine();
		
		return med;
	}
	
	public OTCMHMedicine[] newMedicineArray(int size) {
		return new OTCMHMedicine[size];
	}
}
