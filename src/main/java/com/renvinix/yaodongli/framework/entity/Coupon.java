/*
 * Models a coupon, filled from the coupon list through alias setters and passed between Android
 * components as a Parcelable. A chosen coupon's type, price, coupon id, special id and use
 * threshold go to five separate files. saveToPreferences writes them, loadFromPreferences reads
 * them back into those fields and clearPreferences deletes them. The parcel carries most other
 * fields but not state, couponId or valueText, and the Parcel constructor reads fields in the
 * order writeToParcel writes them.
 */
package com.renvinix.yaodongli.framework.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.file.PathHelper;
import com.raldalia.core.util.storage.StreamReader;

/**
 * Data model of medicine coupon.
 *
 */
public class Coupon implements Parcelable {
    private String price;
    private String couponName;
    private String couponCode;
    private String title;
    private String type;
    private String useThreshold;
    private int value;
    private boolean isAvailable;
    private boolean isUsable;
    private String description;
    private SpecialMedicine[] specialMedicines;
    private String expiry;
    private String specialId;
    private String couponId;
    /**
     * current, future or invalid; it is not parcelled.
     */
    private String state;

    /**
     * These paths are computed once, when the class is first loaded, from the context that
     * ServiceFactory holds at that moment.
     */
    public final static String typeFilePath =
            PathHelper.getFilePath(ServiceFactory.getInstance().getContext(), "Coupon_TYPE_FILE_PATH");

    public final static String priceFilePath =
            PathHelper.getFilePath(ServiceFactory.getInstance().getContext(), "Coupon_PRICE_FILE_PATH");

    public final static String idFilePath =
            PathHelper.getFilePath(ServiceFactory.getInstance().getContext(), "Coupon_ID_FILE_PATH");

    public final static String specialIdFilePath =
            PathHelper.getFilePath(ServiceFactory.getInstance().getContext(), "Coupon_Special_ID_FILE_PATH");

    public final static String useThresholdFilePath =
            PathHelper.getFilePath(ServiceFactory.getInstance().getContext(), "USE_THRESHOLD_TEXT_FILE_PATH");

    public final static String shareCouponKey = PathHelper.getFilePath(ServiceFactory.getInstance().getContext(), "share_coupon_info");

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    //Cache the value text of the coupon.
    String valueText;

    public final static Parcelable.Creator CREATOR = new CouponCreator();

    /**
     * value is still 0 here, so valueText starts as "0" until setValueText replaces it.
     */
    public Coupon() {
        valueText = "" + value;
    }

    public String getCouponCode() {
        return couponCode;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExpiry() {
        return expiry;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    /**
     * state and couponId are not read, so they stay null. specialMedicines stays null unless the
     * writer sent a positive count.
     */
    public Coupon(Parcel in) {
        //Initialize value text.
        valueText = "" + value;

        setPrice(in.readString());
        setCouponName(in.readString());
        setValue(in.readInt());
        // The booleans were written with writeValue, so they come back as Boolean objects that the
        // setters unbox.
        setAvailable((Boolean)in.readValue(Boolean.class.getClassLoader()));
        setUsable((Boolean)in.readValue(Boolean.class.getClassLoader()));
        setDescription(in.readString());

        // The count written by writeToParcel tells whether a typed array follows, and 0 means none
        // was written.
        int specSize = in.readInt();
        if(specSize > 0) {
            // A scratch Coupon holds the array while readTypedArray fills it. readTypedArray needs
            // an array already sized to the written count.
            Coupon temp = new Coupon();
            temp.specialMedicines = new SpecialMedicine[specSize];
            in.readTypedArray(temp.specialMedicines, SpecialMedicine.CREATOR);

            setSpecialMedicines(temp.specialMedicines);
        }

        setExpiry(in.readString());
        setSpecialId(in.readString());
        setType(in.readString());
        setCouponCode(in.readString());
        setTitle(in.readString());
        setUseThreshold(in.readString());
    }

    public SpecialMedicine[] getSpecialMedicines() {
        return specialMedicines;
    }

    public void setSpecialMedicines(SpecialMedicine[] specialMedicines) {
        this.specialMedicines = specialMedicines;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /*
     * The coupon list is read into the fields above: the amount is kept as the price, freshDays as
     * the coupon name, the id as the value, isUsed as available, isExpired as usable, medicineInfo
     * as the expiry, expiresAt as the title, the token as the coupon code, useThresholdText as the
     * use threshold and the medicines as the special medicines. The members below read and write
     * those fields under the list's names.
     */
    public void setAmount(String amount) {
        this.price = amount;
    }

    public void setFreshDays(String freshDays) {
        this.couponName = freshDays;
    }

    public void setId(int id) {
        this.value = id;
    }

    public boolean isUsed() {
        return isAvailable;
    }

    public void setUsed(boolean used) {
        this.isAvailable = used;
    }

    public boolean isExpired() {
        return isUsable;
    }

    public void setExpired(boolean expired) {
        this.isUsable = expired;
    }

    public void setMedicineInfo(String medicineInfo) {
        this.expiry = medicineInfo;
    }

    public String getExpireDate() {
        return title;
    }

    public void setExpiresAt(String expiresAt) {
        this.title = expiresAt;
    }

    public String getCode() {
        return couponCode;
    }

    public void setToken(String token) {
        this.couponCode = token;
    }

    public String getHint() {
        return useThreshold;
    }

    public void setUseThresholdText(String useThresholdText) {
        this.useThreshold = useThresholdText;
    }

    public void setMedicines(SpecialMedicine[] medicines) {
        this.specialMedicines = medicines;
    }

    /**
     * The coupon type, "normal" or "virus".
     */
    public String getCategory() {
        return type;
    }

    /*
     * A chosen coupon is kept for the order as its id text (the coupon id), the id of its medicine
     * (the special id, "-1" for none) and saved with saveToPreferences.
     */
    public void setValueText(String valueText) {
        // Also sets couponId, so a later saveToPreferences writes this text to the id file.
        this.valueText = valueText;
        this.couponId = valueText;
    }

    public void setMedicineId(String medicineId) {
        this.specialId = medicineId;
    }

    public void save() {
        saveToPreferences();
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    /**
     * Sets every field except title, couponId and state, which stay null.
     */
    public Coupon (String price, String couponName, int value,
                   boolean isAvailable, boolean isUsable, String description,
                   SpecialMedicine[] specialMedicines, String expiry,
                   String specialId, String type, String couponCode, String useThreshold) {
        //Initialize value text.
        valueText = "" + this.value;

        this.price = price;
        this.couponName = couponName;
        this.value = value;
        this.isAvailable = isAvailable;
        this.isUsable = isUsable;
        this.description = description;
        this.specialMedicines = specialMedicines;
        this.expiry = expiry;
        this.specialId = specialId;
        this.type = type;
        this.couponCode = couponCode;
        this.useThreshold = useThreshold;
    }

    public boolean isUsable() {
        return isUsable;
    }

    public void setUsable(boolean isUsable) {
        this.isUsable = isUsable;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public boolean isAvailable() {
        return isAvailable;
    }

    public void setAvailable(boolean isAvailable) {
        this.isAvailable = isAvailable;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(price);
        out.writeString(couponName);
        out.writeInt(value);
        out.writeValue(isAvailable);
        out.writeValue(isUsable);
        out.writeString(description);

        // A null or empty array is sent as count 0 with no array after it, so the reader ends up
        // with null specialMedicines rather than an empty array.
        if(specialMedicines != null && specialMedicines.length > 0){
            int size = specialMedicines.length;
            out.writeInt(size);
            out.writeTypedArray(specialMedicines, 1);
        } else {
            out.writeInt(0);
        }

        out.writeString(expiry);
        out.writeString(specialId);
        out.writeString(type);
        out.writeString(couponCode);
        out.writeString(title);
        out.writeString(useThreshold);
    }

    public String getSpecialId() {
        return specialId;
    }

    public void setSpecialId(String specialId) {
        this.specialId = specialId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCouponName() {
        return couponName;
    }

    public void setCouponName(String couponName) {
        this.couponName = couponName;
    }

    public String getUseThreshold() {
        return useThreshold;
    }

    public void setUseThreshold(String useThreshold) {
        this.useThreshold = useThreshold;
    }

    /**
     * Each field goes to its own file through StreamReader.write. couponId is whatever
     * setValueText or setCouponId last stored.
     */
    public void saveToPreferences(){
        StreamReader.write(typeFilePath, type);
        StreamReader.write(priceFilePath, price);
        StreamReader.write(idFilePath, couponId);
        StreamReader.write(specialIdFilePath, specialId);
        StreamReader.write(useThresholdFilePath, useThreshold);
    }

    /**
     * Replaces only these five fields with what StreamReader.read returns for each path and leaves
     * the others untouched.
     */
    public void loadFromPreferences(){
        type = StreamReader.read(typeFilePath);
        price = StreamReader.read(priceFilePath);
        couponId = StreamReader.read(idFilePath);
        specialId = StreamReader.read(specialIdFilePath);
        useThreshold = StreamReader.read(useThresholdFilePath);
    }

    /**
     * Deletes the same five files that saveToPreferences writes.
     */
    public void clearPreferences() {
        StreamReader.delete(typeFilePath);
        StreamReader.delete(priceFilePath);
        StreamReader.delete(idFilePath);
        StreamReader.delete(specialIdFilePath);
        StreamReader.delete(useThresholdFilePath);
    }
}
