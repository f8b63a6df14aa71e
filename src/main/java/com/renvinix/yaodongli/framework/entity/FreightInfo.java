/*
 * Holds a freight status, text and cost parsed from JSON, and keeps a freight number and a freight
 * name in two local files. saveFreight writes both files; loadFreight reads back only the number
 * and writes defaults to both files when it finds none.
 */
package com.renvinix.yaodongli.framework.entity;

import org.json.JSONObject;

import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.JsonUtil;
import com.raldalia.core.util.file.PathHelper;
import com.raldalia.core.util.storage.StreamReader;

public class FreightInfo {
	private String status;
	private String text;
	private String cost;

	/**
	 * Both paths are resolved once, during class initialization, from the context ServiceFactory
	 * holds at that moment.
	 */
	public static final String FREIGHT_FILE_PATH = PathHelper.getFilePath(ServiceFactory.getInstance()
			.getContext(), "ChartList_Freight_file_path");
	public static final String FREIGHT_NAME_FILE_PATH = PathHelper.getFilePath(
			ServiceFactory.getInstance().getContext(), "ChartList_Freight_Name_file_path");

	public static void saveFreight(String numStr, String textStr) {
		StreamReader.write(FreightInfo.FREIGHT_FILE_PATH, numStr);
		StreamReader.write(FreightInfo.FREIGHT_NAME_FILE_PATH, textStr);
	}

	public static String loadFreight() {
		String resultStr = StreamReader.read(FREIGHT_FILE_PATH);
		// A missing or empty file counts as no freight. The method returns "0" and writes "0" and
		// "null" to the two files, so the next read finds "0".
		if (resultStr == null || resultStr.equals("")) {
			resultStr = "0";
			saveFreight("0", "null");
		}
		return resultStr;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * @return String return the cost
	 */
	public String getCost() {
		return cost;
	}

	/**
	 * @param cost
	 *            set the cost
	 */
	public void setCost(String cost) {
		this.cost = cost;
	}

	public static FreightInfo fromJson(JSONObject jsonObject) {
		// Returns null for a null object; otherwise each field is read with null as the fallback
		// passed to JsonUtil.
		FreightInfo freight = null;
		String status = null;
		String cost = null;
		String text = null;
		if (jsonObject != null) {
			freight = new FreightInfo();
			status = JsonUtil.getString(jsonObject, "status", (String) null);
			cost = JsonUtil.getString(jsonObject, "cost", (String) null);
			text = JsonUtil.getString(jsonObject, "text", (String) null);

			freight.setCost(cost);
			freight.setStatus(status);
			freight.setText(text);
		}
		return freight;
	}
}
