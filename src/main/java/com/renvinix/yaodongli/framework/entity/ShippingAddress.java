/*
 * Shipping address record that can be filled in three ways: the three-argument constructor, the
 * static parse from JSON, or loadFromFiles. loadFromFiles reads text fields from files whose paths
 * are computed once, when the class loads. The JSON form carries more fields than the file form:
 * region, city, id and the default and available flags come only from parse or from setters.
 */
package com.renvinix.yaodongli.framework.entity;

import java.io.Serializable;

import org.json.JSONObject;

import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.JsonUtil;
import com.raldalia.core.util.file.PathHelper;
import com.raldalia.core.util.storage.StreamReader;

/**
 * 收货地址
 */
public class ShippingAddress implements Serializable {

    /**
     * Resolved in static initialisers, so ServiceFactory must already have a context when the
     * class is first used. Each constant names a separate file for one field.
     */
    public final static String nameFilePath = PathHelper.getFilePath(ServiceFactory.getInstance().getContext(), "ShoppingAddress_NAME_FILE_PATH");
    public final static String phoneFilePath = PathHelper.getFilePath(ServiceFactory.getInstance().getContext(), "ShoppingAddress_PHONE_FILE_PATH");
    public final static String addressFilePath = PathHelper.getFilePath(ServiceFactory.getInstance().getContext(), "ShoppingAddress_ADDRESS_FILE_PATH");
    public final static String communityFilePath = PathHelper.getFilePath(ServiceFactory.getInstance().getContext(), "ShoppingAddress_COMMUNITY_file_path");
    /**
     * Each name is passed as given to PathHelper.getFilePath, so changing a name points the field
     * at a different file.
     */
    public final static String locationFilePath = PathHelper.getFilePath(ServiceFactory.getInstance().getContext(), "ShoppingAddress_LOCATION_file_path");

    private String consignee;
    private String phone;
    private String address;
    /**
     * Exposed as isDefault and setDefault rather than under the field name.
     */
    private boolean defaultAddress;
    private int id;
    private boolean available;
    private String location;
    private String community;
    private String city;

    private String regionName;

    /**
     * parse sets this to 0 when the regionId key is missing.
     */
    private int regionId;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public String getRegionName() {
        return regionName;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }

    /**
     * Sets only consignee, address and phone; the numeric fields start at 0 and the flags at
     * false.
     */
    public ShippingAddress(String consignee, String address, String phone){
        this.consignee = consignee;
        this.address = address;
        this.phone = phone;
    }

    public boolean isDefault() {
        return defaultAddress;
    }

    public void setDefault(boolean isDefault) {
        this.defaultAddress = isDefault;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isAvailable(){
        return available;
    }

    public void setAvailable(boolean available){
        this.available = available;
    }

    /**
     * 从本地加载收货地址数据
     */
    public void loadFromFiles() {
        // Overwrites consignee, phone, address, location and community, each from its own file.
        // City, region, id and both flags keep their current values.
        consignee = StreamReader.read(nameFilePath);
        phone = StreamReader.read(phoneFilePath);
        address = StreamReader.read(addressFilePath);
        location = StreamReader.read(locationFilePath);
        community = StreamReader.read(communityFilePath);
    }
    /**
     * Leaves every field null, false or 0 until setters, parse or loadFromFiles fill it.
     */
    public ShippingAddress() {

    }

    public String getConsignee() {
        return consignee;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Builds a fresh object. Missing text keys give null, missing ints give 0 and missing booleans
     * give false.
     */
    public static ShippingAddress parse(JSONObject jsonObject) {
        ShippingAddress shippingAddress = new ShippingAddress();
        // The consignee is read from the key spelled consigne, so a payload that only has a
        // consignee key leaves it null.
        String consignee = JsonUtil.optString(jsonObject, "consigne", (String) null);
        String phone = JsonUtil.optString(jsonObject, "phone", (String) null);
        String address = JsonUtil.optString(jsonObject, "address", (String) null);
        String community = JsonUtil.optString(jsonObject, "community", (String) null);

        String location = JsonUtil.optString(jsonObject, "location", (String) null);

        // The flags are read from isDefault and isAvailable and stored through setDefault and
        // setAvailable.
        boolean isDefault = JsonUtil.optBoolean(jsonObject, "isDefault", false);
        String regionName = JsonUtil.optString(jsonObject, "regionName", (String) null);

        String city = JsonUtil.optString(jsonObject, "city", (String) null);

        int regionId = JsonUtil.optInt(jsonObject, "regionId", 0);
        int id = JsonUtil.optInt(jsonObject, "id", 0);
        boolean isAvailable = JsonUtil.optBoolean(jsonObject, "isAvailable", false);

        shippingAddress.setDefault(isDefault);
        shippingAddress.setConsignee(consignee);

        shippingAddress.setCommunity(community);

        shippingAddress.setPhone(phone);
        shippingAddress.setRegionId(regionId);
        shippingAddress.setRegionName(regionName);
        shippingAddress.setId(id);
        shippingAddress.setAddress(address);

        shippingAddress.setLocation(location);
        shippingAddress.setCity(city);
        shippingAddress.setAvailable(isAvailable);
        return shippingAddress;

    }
}
