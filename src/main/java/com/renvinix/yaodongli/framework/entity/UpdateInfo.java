/*
 * Parses the server's update/status response into a status, a message, update text, a latest
 * timestamp string and a NotificationSettings that carries two feature flags. The outcome depends
 * on whether the JSON is null, has a blank status or has a real status. Each case sets different
 * flag values.
 */
package com.renvinix.yaodongli.framework.entity;

import org.json.JSONObject;

import com.raldalia.core.util.JsonUtil;

public class UpdateInfo {
	private String status;
	private String message;
	/**
	 * Reused as a flag carrier: pushEnabled holds the "coupon" feature and soundEnabled holds
	 * "force_collect_user_info".
	 */
	private NotificationSettings features;
	private String updateInfo;
	private String latestCreatedAt;

	public void setLatestCreatedAt(String latestCreatedAt) {
		this.latestCreatedAt = latestCreatedAt;
	}

	public String getUpdateInfo() {
		return updateInfo;
	}

	public void setUpdateInfo(String updateInfo) {
		this.updateInfo = updateInfo;
	}

	public NotificationSettings getFeatures() {
		return features;
	}
	
	public void setFeatures(NotificationSettings features) {
		this.features = features;
	}
	
	public String getStatus() {
		return status;
	}
	
	public String getMessage() {
		return message;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	/**
	 * Always returns an object with status set. A null JSON gives "ok" with both flags true. A
	 * blank or "null" status gives "ok" with both flags false. Otherwise the values are read from
	 * the JSON.
	 */
	public static UpdateInfo fromJson(JSONObject json) {
		UpdateInfo updateInfo = new UpdateInfo();
		
		NotificationSettings settings = new NotificationSettings();
		
		if (null != json) {
			
			String status = JsonUtil.getString(json, "status", (String)null);
			
			// The literal string "null" is treated like a missing value, so a status of "null" is
			// reported as "ok".
			if(null == status || "null".equals(status) || status.length() <= 0 ){// 如果status等于null或者“null”或者长度为0

				updateInfo.setMessage("");
				updateInfo.setStatus("ok");

				settings.setPushEnabled(false);  // coupon
				settings.setSoundEnabled(false); // force_collect_user_info
				updateInfo.setFeatures(settings);

				updateInfo.setUpdateInfo(null);
				updateInfo.setLatestCreatedAt(null);
			}else {

				String message = JsonUtil.getString(json, "message", (String)null);
				// Missing "updateInfo", "message" or "latestCreatedAt" keys are stored as null.
				updateInfo.setUpdateInfo(JsonUtil.getString(json, "updateInfo", (String)null));

				// Missing features read as false for both flags, through the default passed to
				// getBoolean.
				JSONObject jsonfeatures = JsonUtil.optJSONObject(json, "features", (JSONObject)null);

				//coupon
				boolean isCoupon = JsonUtil.getBoolean(jsonfeatures, "coupon", false);
				settings.setPushEnabled(isCoupon);

				//force_collect_user_info
				boolean isForce = JsonUtil.getBoolean(jsonfeatures, "force_collect_user_info", false);
				settings.setSoundEnabled(isForce);
				String latestCreatedAt = JsonUtil.getString(json, "latestCreatedAt", (String)null);
				updateInfo.setFeatures(settings);
				updateInfo.setStatus(status);
				updateInfo.setUpdateInfo(updateInfo.getUpdateInfo());
				updateInfo.setMessage(message);
				updateInfo.setLatestCreatedAt(latestCreatedAt);
			}
			
		} else {
			
			// Unlike the blank-status case, a null response turns both flags on. updateInfo is not
			// set here, so it stays null.
			updateInfo.setMessage("");
			updateInfo.setStatus("ok");
			settings.setPushEnabled(true);
			settings.setSoundEnabled(true);
			updateInfo.setFeatures(settings);
			updateInfo.setLatestCreatedAt(null);

		}
		
		return updateInfo;
	}
}
