/*
 * Rebuilds Coupon objects from a Parcel; the raw Creator overrides forward to typed helpers that
 * call Coupon's Parcel constructor and size Coupon arrays.
 */
package com.renvinix.yaodongli.framework.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class CouponCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.createCoupon(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return this.newCouponArray(i);
    }

    public Coupon createCoupon(Parcel parcel) {
        return new Coupon(parcel);
    }

    public Coupon[] newCouponArray(int length) {
        return new Coupon[length];
    }
}
