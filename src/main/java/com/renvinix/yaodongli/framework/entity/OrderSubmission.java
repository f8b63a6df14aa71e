/*
 * Pairs an OrderRequest with an integer type code; both are plain fields.
 */
package com.renvinix.yaodongli.framework.entity;

public class OrderSubmission {
	private int type;
	private OrderRequest request;
	
	public int getType() {
		return type;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public OrderRequest getRequest() {
		return request;
	}
	
	public void setRequest(OrderRequest request) {
		this.request = request;
	}
}
