/*
 * Rebuilds CartItem objects from a Parcel; the raw Creator overrides forward to typed helpers that
 * use CartItem's Parcel constructor and the CartItem array type.
 */
package com.renvinix.yaodongli.framework.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class CharItemCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.createCharItem(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return this.newCharItemArray(i);
    }

    public CartItem createCharItem(Parcel parcel) {
        return new CartItem(parcel);
    }

    public CartItem[] newCharItemArray(int length) {
        return new CartItem[length];
    }
}
