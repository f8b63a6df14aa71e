/*
 * Parcelable creator that rebuilds SpecialMedicine objects from a Parcel through their Parcel
 * constructor and allocates typed arrays of them.
 */
package com.renvinix.yaodongli.framework.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * SpecialMedicine Parcelable Creator
 */
final class SpecialMedicineCreator implements Parcelable.Creator {
    public SpecialMedicine createFromParcel(Parcel parcel) {
        return readSpecialMedicine(parcel);
    }

    public SpecialMedicine readSpecialMedicine(Parcel parcel) {
        return new SpecialMedicine(parcel);
    }

    /**
     * Returns an array of the requested size whose slots are all null.
     */
    public SpecialMedicine[] newArray(int size) {
        return newSpecialMedicineArray(size);
    }

    public SpecialMedicine[] newSpecialMedicineArray(int size) {
        return new SpecialMedicine[size];
    }
}
