package com.renvinix.yaodongli.framework.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator that rebuilds CharItem objects from a Parcel. It also allocates typed arrays
 * of CharItem.
 */
final class CharItemCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.createCharItem(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return this.newCharItemArray(i);
    }

    public CharItem createCharItem(Parcel parcel) {
        return new CharItem(parcel);
    }

    public CharItem[] newCharItemArray(int length) {
        return new CharItem[length];
    }
}
