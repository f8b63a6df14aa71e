/*
 * Parcelable.Creator that rebuilds ImageViewItem objects from a Parcel through their Parcel
 * constructor and allocates arrays of them.
 */
package com.renvinix.yaodongli.framework.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageViewItemCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return createItem(source);
    }

    @Override
    public Object[] newArray(int size) {
        // Returns a real ImageViewItem[] even though the interface signature declares Object[].
        return createArray(size);
    }

    public ImageViewItem createItem(Parcel parcel) {
        return new ImageViewItem(parcel);
    }

    public ImageViewItem[] createArray(int size) {
        return new ImageViewItem[size];
    }
}
