/*
 * Requests a token for a username, password and device id through the TokenFactory service in the
 * background. It then shows a short toast on the main thread when the response message marks
 * failure. The credentials and the Context for the toast are captured in the constructor, and
 * submitForm and showResult carry out the two halves.
 */
package com.renvinix.yaodongli.app.async.load;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.renvinix.yaodongli.framework.contract.TokenFactory;
import com.renvinix.yaodongli.framework.entity.ApiResponse;
import com.raldalia.core.service.ServiceFactory;

public class ResultShowTask extends AsyncTask<String, Void, ApiResponse> {
	private String username;
	private String password;
	/**
	 * Used on the main thread to build the Toast, so it must still be usable when the task
	 * finishes.
	 */
	private Context context;
	private String deviceId;

	public ResultShowTask(String username, String password, Context context,
			String deviceId) {
		this.username = username;
		this.password = password;
		this.context = context;
		this.deviceId = deviceId;
	}

	protected ApiResponse doInBackground(String... arg0) {
		return submitForm(arg0);
	}

	protected void onPostExecute(ApiResponse response) {
		showResult(response);
	}

	protected ApiResponse submitForm(String... arg0) {
		TokenFactory userAccount = (TokenFactory) ServiceFactory.getInstance().getService(
				TokenFactory.class);

		return userAccount.createToken(username, password, deviceId);
	}

	protected void showResult(ApiResponse response) {
		super.onPostExecute(response);

		String message = response.getMessage();
		String status = response.getStatus();
		// Only the message "filed" produces a toast, and its text is the response status rather
		// than the message. "ok" and any other message show nothing. The response and its message
		// are dereferenced directly and must be non-null.
		if (message.equals("filed")) {
			Toast.makeText(context, status, Toast.LENGTH_SHORT).show();
		} else if (message.equals("ok")) {
		}
	}
}
