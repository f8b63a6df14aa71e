/*
 * Turns an OrderRequest into the JSON order body: one object per medicine with its id and
 * quantity, plus the delivery fields, under fixed snake_case keys.
 */
package com.renvinix.yaodongli.framework.entity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderJsonBuilder {
	public static JSONObject toJson(int userId, OrderRequest request) {
		JSONObject json = null;
		JSONObject item = null;
		JSONArray items = null;
		
		try {
			
			items = new JSONArray();
			
			// quantities is read at the same index as medicineIds. It must be at least as long, or
			// an ArrayIndexOutOfBoundsException escapes, because the catch only handles
			// JSONException.
			for(int i = 0; i < request.getMedicineIds().length; i++) {
				item = new JSONObject();
				item.put("medicine_id", request.getMedicineIds()[i]);
				item.put("quantity", request.getQuantities()[i]);
				items.put(item);
			}
			
			// Android's JSONObject.put drops a key whose value is null, so unset request fields
			// are left out of the body.
			json = new JSONObject();
			json.put("consigne", request.getConsignee());
			json.put("address", request.getAddress());
			json.put("phone", request.getPhone());
			json.put("location", request.getLocation());
			json.put("remark", request.getRemark());
			json.put("specified_delivery_time", request.getDeliveryTime());
			json.put("order_items_attributes", items);
			
		} catch (JSONException e) {
			e.printStackTrace();
			json = null;
		}
		
		return json;
	}
}
