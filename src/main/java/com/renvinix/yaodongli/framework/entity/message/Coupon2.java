/*
 * Reads a coupon's id, value and expires-soon flag from a JSON object under snake_case keys,
 * passing 0 and false to JsonUtil as the fallback values.
 */
package com.renvinix.yaodongli.framework.entity.message;

import org.json.JSONObject;

import com.raldalia.core.util.JsonUtil;

public class Coupon2 {
    private int couponId;
    private int value;
    private boolean expiresSoon;

    public void setCouponId(int couponId) {
        this.couponId = couponId;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public boolean isExpiresSoon() {
        return expiresSoon;
    }

    public void setExpiresSoon(boolean expiresSoon) {
        this.expiresSoon = expiresSoon;
    }

    /**
     * There is no null check here. NotificationTarget.fromJson reaches this only when its object
     * is non-null and the type is coupon.
     */
    public static Coupon2 fromJson(JSONObject jsonObject) {
        Coupon2 coupon = new Coupon2();
        coupon.setCouponId(JsonUtil.getInt(jsonObject, "coupon_id",0));
        coupon.setValue(JsonUtil.getInt(jsonObject, "value",0));
        coupon.setExpiresSoon(JsonUtil.getBoolean(jsonObject, "expires_soon", false));

        return coupon;
    }
}
