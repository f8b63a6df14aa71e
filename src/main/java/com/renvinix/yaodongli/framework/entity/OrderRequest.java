/*
 * Mutable holder for an order that OrderJsonBuilder serialises. Medicine ids and quantities are
 * parallel arrays; the rest are free-text delivery details.
 */
package com.renvinix.yaodongli.framework.entity;

public class OrderRequest {
	/**
	 * Paired by index with quantities: entry i orders quantities[i] units of medicineIds[i]. The
	 * setter keeps the array reference, so later writes to it change this request.
	 */
	private int[] medicineIds;
	/**
	 * Must line up with medicineIds, entry for entry, as OrderJsonBuilder reads both at the same
	 * index.
	 */
	private int[] quantities;
	private String consignee;
	private String address;
	private String phone;
	private String location;
	private String remark;
	/**
	 * Sent under the "specified_delivery_time" key and passed through as a string without parsing.
	 */
	private String deliveryTime;
	
	public String getDeliveryTime() {
		return deliveryTime;
	}

	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int[] getMedicineIds() {
		return medicineIds;
	}

	public void setMedicineIds(int[] medicineIds) {
		this.medicineIds = medicineIds;
	}

	public int[] getQuantities() {
		return quantities;
	}

	public void setQuantities(int[] quantities) {
		this.quantities = quantities;
	}

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
