/*
 * Holds one order's status, customer, pricing, delivery and pharmacy details together with its
 * OrderItem list. It is built from a JSON object or restored from an Android Parcel. fromJson
 * reads each key with a fallback, copies the values straight into the private fields and then
 * parses the orderItems array through OrderItem.fromJson. writeToParcel and the Parcel constructor
 * must keep the same field order. The order items travel through writeList, so each one keeps only
 * the fields OrderItem itself parcels. Only state, evaluated and the order item list have setters.
 */
package com.renvinix.yaodongli.framework.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.raldalia.core.util.JsonUtil;

public class OrderStatusItem implements Parcelable {
	private int id;
	private String state;
	/**
	 * Null when the JSON had no orderItems array or an empty one; otherwise it holds OrderItem
	 * instances.
	 */
	private ArrayList orderItems;
	private String consignee;
	private String totalPrice;
	private String address;
	private String phone;
	private String createdAt;
	private String userId;
	private String customerPrice;
	private String orderPrice;
	private String coupon;
	private String pharmacy;
	private String remark;
	private String specifiedDeliveryTime;
	private String specifiedDoneTime;
	private String deliveryCost;
	private String deliveryTimeCost;

	private boolean canSpawnCoupons;
	private boolean evaluated;
	/**
	 * Defaults to true when fromJson finds no orderVisible key, but is false on an item made with
	 * the no-argument constructor.
	 */
	private boolean orderVisible;

	private String pharmacyName;

	public String getSpecifiedDoneTime() {
		return specifiedDoneTime;
	}

	public String getRemark() {
		return remark;
	}

	public String getPharmacyName() {
		return pharmacyName;
	}

	public String getDeliveryTimeCost() {
		return deliveryTimeCost;
	}

	public boolean isOrderVisible() {
		return orderVisible;
	}

	public String getOrderPrice() {
		return orderPrice;
	}

	public String getDeliveryCost() {
		return deliveryCost;
	}

	public String getCustomerPrice() {
		return customerPrice;
	}

	public boolean isEvaluated() {
		return evaluated;
	}

	public void setEvaluated(boolean evaluated) {
		this.evaluated = evaluated;
	}

	/**
	 * Reads in exactly the sequence writeToParcel writes. The three booleans arrive as boxed
	 * values and are unboxed by the casts. The order items come back through OrderItem's class
	 * loader, so their Parcelable class can be resolved.
	 */
	public OrderStatusItem(Parcel source) {
		id = source.readInt();
		setState(source.readString());
		userId = source.readString();
		consignee = source.readString();
		address = source.readString();
		phone = source.readString();
		createdAt = source.readString();
		totalPrice = source.readString();

		orderPrice = source.readString();
		customerPrice = source.readString();
		deliveryCost = source.readString();

		coupon = source.readString();
		pharmacy = source.readString();
		canSpawnCoupons = (Boolean) source.readValue(Boolean.class
				.getClassLoader());
		// The list sits between canSpawnCoupons and evaluated in the stream. Moving it on one side
		// only breaks every value read after it.
		orderItems = source.readArrayList(OrderItem.class.getClassLoader());
		this.setEvaluated((Boolean) source.readValue(Boolean.class
				.getClassLoader()));
		pharmacyName = source.readString();

		specifiedDeliveryTime = source.readString();
		deliveryTimeCost = source.readString();
		specifiedDoneTime = source.readString();
		remark = source.readString();

		orderVisible = (Boolean) source.readValue(Boolean.class
				.getClassLoader());
	}

	/**
	 * Android looks up this static field by name when rebuilding an OrderStatusItem from a Parcel.
	 */
	public static final Parcelable.Creator CREATOR = new OrderStatusItemCreator();

	public OrderStatusItem() {
		super();
	}

	public String getCoupon() {
		return coupon;
	}

	public String getPharmacy() {
		return pharmacy;
	}

	/**
	 * @param state
	 *            set the state
	 */
	public void setState(String state) {
		this.state = state;
	}

	/**
	 * Builds an item from a JSON object and never returns null. The fallbacks this code passes to
	 * JsonUtil are -1 for the id, null for strings, false for evaluated and canSpawnCoupons, and
	 * true for orderVisible.
	 */
	public static OrderStatusItem fromJson(JSONObject jsonObject) {
		int id = -1;
		String state = null;
		JSONArray orderItemsJson = null;
		String consignee = null;
		String totalPrice = null;
		String address = null;
		String phone = null;
		String createdAt = null;
		String userId = null;
		String customerPrice = null;
		String orderPrice = null;
		String coupon = null;
		String pharmacy = null;
		String remark = null;
		String specifiedDoneTime = null;
		String deliveryCost = null;
		String deliveryTimeCost = null;

		boolean canSpawnCoupons = false;
		boolean evaluated = false;
		boolean orderVisible = false;

		String pharmaceName = null;
		String specifiedDeliveryTime = null;
		OrderStatusItem orderStatusItem = new OrderStatusItem();
		evaluated = JsonUtil.getBoolean(jsonObject, "evaluated", false);
		id = JsonUtil.getInt(jsonObject, "id", -1);
		userId = JsonUtil.getString(jsonObject, "user_id", (String) null);
		// The consignee is read from the key "consigne", not "consignee".
		consignee = JsonUtil.getString(jsonObject, "consigne", (String) null);
		address = JsonUtil.getString(jsonObject, "address", (String) null);
		phone = JsonUtil.getString(jsonObject, "phone", (String) null);
		createdAt = JsonUtil.getString(jsonObject, "createdAt", (String) null);
		totalPrice = JsonUtil.getString(jsonObject, "totalPrice", (String) null);
		state = JsonUtil.getString(jsonObject, "state", (String) null);

		orderPrice = JsonUtil.getString(jsonObject, "orderPrice", (String) null);
		customerPrice = JsonUtil
				.getString(jsonObject, "customerPrice", (String) null);
		deliveryCost = JsonUtil.getString(jsonObject, "deliveryCost", (String) null);

		pharmacy = JsonUtil.getString(jsonObject, "pharmacy", (String) null);
		coupon = JsonUtil.getString(jsonObject, "coupon", (String) null);
		canSpawnCoupons = JsonUtil.getBoolean(jsonObject, "canSpawnCoupons", false);
		orderVisible = JsonUtil.getBoolean(jsonObject, "orderVisible", true);

		// This value is stored into pharmacyName below, apart from the pharmacy value read above.
		pharmaceName = JsonUtil.getString(jsonObject, "pharmacyName", (String) null);
		specifiedDeliveryTime = JsonUtil.getString(jsonObject,
				"specifiedDeliveryTime", (String) null);
		specifiedDoneTime = JsonUtil.getString(jsonObject, "specifiedDoneTime",
				(String) null);
		deliveryTimeCost = JsonUtil.getString(jsonObject, "deliveryTimeCost",
				(String) null);
		remark = JsonUtil.getString(jsonObject, "remark", (String) null);

		// Most of these fields have no setter, so they are assigned directly on the new instance.
		orderStatusItem.evaluated = evaluated;
		orderStatusItem.id = id;
		orderStatusItem.userId = userId;
		orderStatusItem.consignee = consignee;
		orderStatusItem.address = address;
		orderStatusItem.phone = phone;
		orderStatusItem.createdAt = createdAt;
		orderStatusItem.state = state;
		orderStatusItem.totalPrice = totalPrice;
		orderStatusItem.orderPrice = orderPrice;
		orderStatusItem.customerPrice = customerPrice;
		orderStatusItem.deliveryCost = deliveryCost;
		orderStatusItem.pharmacy = pharmacy;
		orderStatusItem.coupon = coupon;
		orderStatusItem.canSpawnCoupons = canSpawnCoupons;
		orderStatusItem.orderVisible = orderVisible;
		orderStatusItem.pharmacyName = pharmaceName;
		orderStatusItem.specifiedDeliveryTime = specifiedDeliveryTime;
		orderStatusItem.specifiedDoneTime = specifiedDoneTime;
		orderStatusItem.deliveryTimeCost = deliveryTimeCost;
		orderStatusItem.remark = remark;

		orderItemsJson = JsonUtil.optJSONArray(jsonObject, "orderItems", (JSONArray) null);
		// Elements that fail getJSONObject are logged and skipped, so the list can be shorter than
		// the array: an orderItems array of four with one non-object gives three OrderItems.
		ArrayList data = new ArrayList();
		if (orderItemsJson != null && orderItemsJson.length() > 0) {
			for (int i = 0; i < orderItemsJson.length(); i++) {
				try {
					OrderItem item = OrderItem.fromJson(orderItemsJson
							.getJSONObject(i));
					data.add(item);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} else {
			// A missing or empty orderItems array leaves the list null, not empty; writeList and
			// readArrayList carry that null through a Parcel.
			data = null;
		}
		orderStatusItem.setOrderItems(data);
		return orderStatusItem;
	}

	/**
	 * @return ArrayList return the orderItems
	 */
	public ArrayList getOrderItems() {
		return orderItems;
	}

	/**
	 * @param orderItems
	 *            set the orderItems
	 */
	public void setOrderItems(ArrayList orderItems) {
		this.orderItems = orderItems;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public int getId() {
		return id;
	}

	public String getConsignee() {
		return consignee;
	}

	public String getAddress() {
		return address;
	}

	public String getPhone() {
		return phone;
	}

	public String getState() {
		return state;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the fields in the order the Parcel constructor reads them. The booleans go
		// through writeValue as boxed Boolean, which is why the constructor reads them with
		// readValue and casts.
		dest.writeInt(id);
		dest.writeString(state);
		dest.writeString(userId);
		dest.writeString(consignee);
		dest.writeString(address);
		dest.writeString(phone);
		dest.writeString(createdAt);
		dest.writeString(totalPrice);

		dest.writeString(orderPrice);
		dest.writeString(customerPrice);
		dest.writeString(deliveryCost);

		dest.writeString(coupon);
		dest.writeString(pharmacy);
		dest.writeValue(canSpawnCoupons);
		// Each list element goes through writeValue, which writes an OrderItem with its own
		// writeToParcel.
		dest.writeList(orderItems);
		dest.writeValue(evaluated);
		dest.writeString(pharmacyName);

		dest.writeString(specifiedDeliveryTime);
		dest.writeString(deliveryTimeCost);
		dest.writeString(specifiedDoneTime);
		dest.writeString(remark);

		dest.writeValue(orderVisible);
	}
}
