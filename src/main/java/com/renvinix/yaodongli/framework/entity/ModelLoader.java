package com.renvinix.yaodongli.framework.entity;

import org.json.JSONObject;

import com.renvinix.yaodongli.app.task.BaseRequest;
import com.renvinix.yaodongli.framework.contract.SessionHolder;
import com.raldalia.net.resource.ResourceEntry;

/**
 * Loads user info.
 */
public class ModelLoader extends BaseRequest
		implements SessionHolder {

	/**
	 * Passed to request() in getSession; never replaced after construction.
	 */
	ResourceEntry loader;

	/**
	 * @param loader ResourceEntry
	 */
	public ModelLoader(ResourceEntry loader) {
		this.loader = loader;
	}

	/**
	 * Perform request, parse and return user info.
	 *
	 * @return user profile
	 */
	@Override
	public UserInfo getSession() {
		// Blocks on request() and casts its result, so the object that parse returns must be a
		// UserInfo.
		return (UserInfo) request(loader);
	}

	/**
	 * Parse JSON response.
	 *
	 * @param json JSON object
	 * @return user profile
	 */
	@Override
	protected Object parse(JSONObject json) {
		// Delegates to parseModel so subclasses can change the parsing.
		return parseModel(json);
	}

	/**
	 * Parse JSON response.
	 *
	 * @param json JSON object
	 * @return user profile
	 */
	protected UserInfo parseModel(JSONObject json) {
		UserInfo model = UserInfo.fromJson(json);
		return model;
	}
}
