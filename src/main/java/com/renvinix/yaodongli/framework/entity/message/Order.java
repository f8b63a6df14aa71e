/*
 * Reads an order's id, state, pharmacy name and evaluated flag from a JSON object, passing 0,
 * empty text and false to JsonUtil as the fallback values.
 */
package com.renvinix.yaodongli.framework.entity.message;

import org.json.JSONObject;

import com.raldalia.core.util.JsonUtil;

public class Order {
    private int orderId;

    public void setEvaluated(boolean evaluated) {
        isEvaluated = evaluated;
    }

    /**
     * Filled from the JSON key evaluated.
     */
    private boolean isEvaluated;

    public boolean isEvaluated() {
        return isEvaluated;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPharmacy() {
        return pharmacy;
    }

    public void setPharmacy(String pharmacy) {
        this.pharmacy = pharmacy;
    }

    private String state;
    private String pharmacy;

    /**
     * Unlike LinkItem and Notification, this does not map null input to null.
     * NotificationTarget.fromJson calls it only after its own null check and only for the type
     * order.
     */
    public static Order fromJson(JSONObject jsonObject) {
        Order order = new Order();
        order.setEvaluated(JsonUtil.getBoolean(jsonObject, "evaluated",false));
        order.setOrderId(JsonUtil.getInt(jsonObject, "order_id",0));
        order.setState(JsonUtil.getString(jsonObject, "state",""));
        order.setPharmacy(JsonUtil.getString(jsonObject, "pharmacy",""));

        return order;
    }
}
