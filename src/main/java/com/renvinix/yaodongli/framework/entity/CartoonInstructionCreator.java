/*
 * Rebuilds CartoonInstruction objects from a Parcel; the untyped Creator overrides forward to
 * typed helpers, so code in this package can get CartoonInstruction results without a cast.
 */
package com.renvinix.yaodongli.framework.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class CartoonInstructionCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return this.createCartoonInstruction(parcel);
    }

    @Override
    public Object[] newArray(int i) {
        return this.newCartoonInstructionArray(i);
    }

    public CartoonInstruction createCartoonInstruction(Parcel parcel) {
        return new CartoonInstruction(parcel);
    }

    /**
     * Returns an array of the requested length whose slots are all null.
     */
    public CartoonInstruction[] newCartoonInstructionArray(int length) {
        return new CartoonInstruction[length];
    }
}
