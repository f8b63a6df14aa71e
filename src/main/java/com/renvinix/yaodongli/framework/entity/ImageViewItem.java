/*
 * Wraps one Bitmap so it can be parcelled. writeToParcel uses writeValue and the Parcel
 * constructor uses readValue, so the bitmap, or null, travels as a tagged value.
 */
package com.renvinix.yaodongli.framework.entity;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Data item model of an image view.
 *
 */
public class ImageViewItem implements Parcelable{
    private Bitmap bitmap;

    public static final Parcelable.Creator CREATOR = new ImageViewItemCreator();

    /**
     * Constructor.
     */
    public ImageViewItem(Parcel in){
        // readValue uses the Bitmap class loader to recreate the parcelled bitmap.
        bitmap = (Bitmap)(in.readValue(Bitmap.class.getClassLoader()));
    }

    /**
     * Constructor.
     *
     */
    public ImageViewItem(){

    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeValue(bitmap);
    }
}
