/*
 * Holds one shopping cart line: a medicine with its quantity, price text, producer, image and OTC
 * details. It is built from the server's JSON by fromJson and passed between Android components as
 * a Parcelable. The Parcel constructor must read fields in exactly the order writeToParcel writes
 * them: five ints, five strings, the isOtc byte, two ints and the selected byte. clone delegates
 * to copy, which relies on Object.clone for a field-by-field copy.
 */
package com.renvinix.yaodongli.framework.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.raldalia.core.util.JsonUtil;

import org.json.JSONObject;

/**
 * Data model of cart list item.
 *
 */
public class CartItem implements Parcelable, Cloneable {
    private int itemId;
    private int medicineId;
    private int quantity;
    private int userId;
    private int adminId;
    private boolean isOtc;
    private int otcType;
    private int specialId;
    private String medicineName;
    private String medicineSpecification;
    private String medicineProducer;
    private String medicineStockPrice;
    private String imageUrl;
    private boolean selected;

    /**
     * Android rebuilds parcelled cart items through this creator.
     */
    public static final Parcelable.Creator CREATOR = new CartItemCreator();

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Constructor.
     *
     */
    public CartItem() {

    }

    /**
     * Parse a JSONObject into a CartItem object.
     */
    public static CartItem fromJson(JSONObject obj) {
        int itemId;
        int medicineId;
        int quantity;
        int userId;
        int adminId;
        String medicineName;
        String medicineSpecification;
        String medicineProducer;
        String medicineStockPrice;
        String imageUrl;
        boolean isOtc;
        int otcType;
        int specialId;

        // Every missing int field reads as -1, missing strings as null and a missing isOtc as
        // false. The JSON key "id" fills itemId and "otc" fills otcType.
        CartItem item = new CartItem();

        itemId = JsonUtil.optInt(obj, "id", -1);
        medicineId = JsonUtil.optInt(obj, "medicineId", -1);
        quantity = JsonUtil.optInt(obj, "quantity", -1);
        userId = JsonUtil.optInt(obj, "userId", -1);
        adminId = JsonUtil.optInt(obj, "adminId", -1);
        medicineName = JsonUtil.optString(obj, "medicineName", (String) null);
        medicineSpecification = JsonUtil.optString(obj, "medicineSpecification", (String) null);
        medicineProducer = JsonUtil.optString(obj, "medicineProducer", (String) null);
        medicineStockPrice = JsonUtil.optString(obj, "medicineStockPrice", (String) null);
        imageUrl = JsonUtil.optString(obj, "imageUrl", (String) null);
        isOtc = JsonUtil.optBoolean(obj, "isOtc", false);
        otcType = JsonUtil.optInt(obj, "otc", -1);
        specialId = JsonUtil.optInt(obj, "specialId", -1);

        item.setItemId(itemId);
        item.setMedicineId(medicineId);
        item.setQuantity(quantity);
        item.setUserId(userId);
        item.setAdminId(adminId);
        item.setMedicineName(medicineName);
        item.setMedicineSpecification(medicineSpecification);
        item.setMedicineProducer(medicineProducer);
        item.setMedicineStockPrice(medicineStockPrice);
        item.setImageUrl(imageUrl);
        item.setIsOtc(isOtc);
        item.setOtcType(otcType);
        item.setSpecialId(specialId);
        // Items always start selected; the reply is never consulted for this flag.
        item.setSelected(true);

        return item;
    }

    /**
     * Make a shallow copy of this object.
     */
    public CartItem copy() {
        // Stays null only if super.clone throws, which it does not for a class implementing
        // Cloneable.
        CartItem o = null;
        try {
            // Object.clone copies each field as it stands. The copy shares its String objects with
            // the original, but since Java strings are immutable, setting a field on the copy does
            // not change the original.
            o = (CartItem) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        return o;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public int getMedicineId() {
        return medicineId;
    }

    public void setMedicineId(int medicineId) {
        this.medicineId = medicineId;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setAdminId(int adminId) {
        this.adminId = adminId;
    }

    public String getMedicineName() {
        return medicineName;
    }

    public void setMedicineName(String medicineName) {
        this.medicineName = medicineName;
    }

    public String getMedicineSpecification() {
        return medicineSpecification;
    }

    public void setMedicineSpecification(String medicineSpecification) {
        this.medicineSpecification = medicineSpecification;
    }

    public String getMedicineProducer() {
        return medicineProducer;
    }

    public void setMedicineProducer(String medicineProducer) {
        this.medicineProducer = medicineProducer;
    }

    public String getMedicineStockPrice() {
        return medicineStockPrice;
    }

    public void setMedicineStockPrice(String medicineStockPrice) {
        this.medicineStockPrice = medicineStockPrice;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsOtc(boolean isOtc) {
        this.isOtc = isOtc;
    }

    public int getOtcType() {
        return otcType;
    }

    public void setOtcType(int otcType) {
        this.otcType = otcType;
    }

    public int getSpecialId() {
        return specialId;
    }

    public void setSpecialId(int specialId) {
        this.specialId = specialId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A new field must be added at the same position here and in writeToParcel. Otherwise every
     * field after it is read from the wrong slot.
     */
    public CartItem(Parcel in) {
        itemId = in.readInt();
        medicineId = in.readInt();
        quantity = in.readInt();
        userId = in.readInt();
        adminId = in.readInt();

        medicineName = in.readString();
        medicineSpecification = in.readString();
        medicineProducer = in.readString();
        medicineStockPrice = in.readString();
        imageUrl = in.readString();

        // Booleans travel as one byte, 1 for true and 0 for false, and any nonzero byte reads back
        // as true.
        isOtc = in.readByte() != 0;

        otcType = in.readInt();
        specialId = in.readInt();

        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel out, int i) {
        out.writeInt(itemId);
        out.writeInt(medicineId);
        out.writeInt(quantity);
        out.writeInt(userId);
        out.writeInt(adminId);

        out.writeString(medicineName);
        out.writeString(medicineSpecification);
        out.writeString(medicineProducer);
        out.writeString(medicineStockPrice);
        out.writeString(imageUrl);

        out.writeByte((byte) (isOtc ? 1 : 0));

        out.writeInt(otcType);
        out.writeInt(specialId);

        out.writeByte((byte) (selected ? 1 : 0));
    }
}
