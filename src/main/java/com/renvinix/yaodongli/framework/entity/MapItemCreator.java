/*
 * Parcelable.Creator for MapItem: createFromParcel calls the MapItem(Parcel) constructor, and
 * newArray returns a typed MapItem[] of the requested size.
 */
package com.renvinix.yaodongli.framework.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class MapItemCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel source) {
		return createItem(source);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}

	public MapItem createItem(Parcel parcel) {
		return new MapItem(parcel);
	}

	public MapItem[] createArray(int size) {
		return new MapItem[size];
	}
}
