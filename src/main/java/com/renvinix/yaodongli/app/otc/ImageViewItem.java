/*
 * Wraps one Bitmap for Parcel transport: writeToParcel writes it with writeValue, and the Parcel
 * constructor reads it back with readValue.
 */
package com.renvinix.yaodongli.app.otc;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class ImageViewItem implements Parcelable{
    /**
     * Null until setImage is called when the item is built with the no-arg constructor.
     */
    private Bitmap image;

    public ImageViewItem(Parcel in) {
        this.image = (Bitmap) in.readValue(Bitmap.class.getClassLoader());
    }

    public ImageViewItem() {
        super();
    }

    public Bitmap getImage() {
        return image;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(image);
    }

    public static final Parcelable.Creator CREATOR = new ImageViewItemCreator();
}
