/*
 * Chooses which kind of object a notification points to, whether order, coupon or activity, and
 * parses only that one from the JSON. The other two fields are left null.
 */
package com.renvinix.yaodongli.framework.entity.message;

import org.json.JSONObject;

public class NotificationTarget {
    private Order order;
    private Coupon2 coupon;
    private ActivityInfo activity;

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public Coupon2 getCoupon() {
        return coupon;
    }

    public void setCoupon(Coupon2 coupon) {
        this.coupon = coupon;
    }

    public ActivityInfo getActivity() {
        return activity;
    }

    public void setActivity(ActivityInfo activity) {
        this.activity = activity;
    }

    /**
     * Null JSON returns null. type must not be null when jsonObject is non-null, or equals throws
     * NullPointerException. An unrecognised type such as news returns a target whose three fields
     * are all null.
     */
    public static NotificationTarget fromJson(JSONObject jsonObject, String type) {
        NotificationTarget target = new NotificationTarget();
        if (jsonObject != null) {
            if (type.equals("order")) {
                target.setOrder(Order.fromJson(jsonObject));
            } else if (type.equals("coupon")) {
                target.setCoupon(Coupon2.fromJson(jsonObject));
            } else if (type.equals("activity")) {
                target.setActivity(ActivityInfo.fromJson(jsonObject));
            }
        } else {
            target = null;
        }

        return target;
    }
}
