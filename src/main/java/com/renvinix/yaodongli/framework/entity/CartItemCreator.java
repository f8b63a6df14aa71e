/*
 * Rebuilds CartItem objects from a Parcel for Android's Parcelable machinery; the raw Creator
 * overrides return Object and forward to typed helpers that call CartItem's Parcel constructor.
 */
package com.renvinix.yaodongli.framework.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class CartItemCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.createCartItem(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return this.newCartItemArray(i);
    }

    public CartItem createCartItem(Parcel parcel) {
        return new CartItem(parcel);
    }

    public CartItem[] newCartItemArray(int length) {
        return new CartItem[length];
    }
}
