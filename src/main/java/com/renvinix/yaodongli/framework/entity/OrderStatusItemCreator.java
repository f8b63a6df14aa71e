/*
 * Parcelable creator that rebuilds OrderStatusItem objects from a Parcel through their Parcel
 * constructor and allocates typed arrays of them.
 */
package com.renvinix.yaodongli.framework.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * OrderStatusItem Parcelable Creator
 */
final class OrderStatusItemCreator implements Parcelable.Creator {
    public OrderStatusItem createFromParcel(Parcel parcel) {
        return readOrderStatusItem(parcel);
    }

    public OrderStatusItem readOrderStatusItem(Parcel parcel) {
        return new OrderStatusItem(parcel);
    }

    /**
     * Returns an array of the requested size whose slots are all null.
     */
    public OrderStatusItem[] newArray(int size) {
        return newOrderStatusItemArray(size);
    }

    public OrderStatusItem[] newOrderStatusItemArray(int size) {
        return new OrderStatusItem[size];
    }
}
