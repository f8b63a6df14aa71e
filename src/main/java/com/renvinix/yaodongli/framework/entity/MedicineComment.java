/*
 * Holds a comment on a medicine and builds the JSON body that pairs the comment text with the
 * medicine's numeric id.
 */
package com.renvinix.yaodongli.framework.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class MedicineComment {
	private String content;
	private int medicineId;

	public String getContent() {
		return content;
	}

	public int getMedicineId() {
		return medicineId;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setMedicineId(int medicineId) {
		this.medicineId = medicineId;
	}

	/**
	 * medicineId is stored as a JSON number under medicine_id. On a JSONException the trace is
	 * printed and the partial object is returned.
	 */
	public static JSONObject toCommentJson(String content, int medicineId) {
		JSONObject commentJson = new JSONObject();
		try {
			commentJson.put("medicine_id", medicineId);
			commentJson.put("content",content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return commentJson;
	}
}
