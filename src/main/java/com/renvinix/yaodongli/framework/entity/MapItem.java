/*
 * Holds one map place and parcels it for passing between Android components: latitude and
 * longitude as strings, plus a name and an address. writeToParcel and the Parcel constructor use
 * the same order: latitude, longitude, name, address.
 */
package com.renvinix.yaodongli.framework.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class MapItem implements Parcelable {
    private String latitude;
    private String longitude;
    private String name;
    private String address;
    /**
     * Never set for POI results, so readers see null.
     */
    private String city;

    public static final Parcelable.Creator CREATOR = new MapItemCreator();

    /**
     * city is neither written nor read, so an item rebuilt from a Parcel has a null city. This
     * class has no setter for it.
     */
    public MapItem(Parcel in) {
        setLatitude(in.readString());
        setLongitude(in.readString());
        setName(in.readString());
        setAddress(in.readString());
    }

    public MapItem() {

    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCity() {
        return city;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeString(latitude);
        out.writeString(longitude);
        out.writeString(name);
        out.writeString(address);
    }
}
