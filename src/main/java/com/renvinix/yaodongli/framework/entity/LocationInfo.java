/*
 * Plain holder for one location entry: address, city, phone, tag, a distance, a count and a
 * selection flag. It has getters and setters and no other logic.
 */
package com.renvinix.yaodongli.framework.entity;

public class LocationInfo {
    private String address;
    private String city;
    private String phone;
    private String tag;
    private int distance;
    private int count;
    /**
     * Defaults to false until setSelected is called. The numeric fields default to 0 and the
     * strings to null.
     */
    private boolean selected;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
