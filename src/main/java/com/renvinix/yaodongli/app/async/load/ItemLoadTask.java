/*
 * Fetches the current UserInfo from the SessionHolder service on a background thread and delivers
 * it to an ItemResultListener on the main thread. fetchItem does the lookup and deliverItem the
 * hand-off. Execute arguments are not read.
 */
package com.renvinix.yaodongli.app.async.load;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.question.ItemResultListener;
import com.renvinix.yaodongli.framework.contract.SessionHolder;
import com.renvinix.yaodongli.framework.entity.UserInfo;
import com.raldalia.core.service.ServiceFactory;

public class ItemLoadTask extends AsyncTask<String, Void, UserInfo> {
	private int itemId;
	private ItemResultListener listener;

	public ItemLoadTask(int itemId, ItemResultListener listener) {
		super();
		this.itemId = itemId;
		this.listener = listener;
	}

	@Override
	protected UserInfo doInBackground(String... params) {
		return fetchItem(params);
	}

	@Override
	protected void onPostExecute(UserInfo result) {
		deliverItem(result);
	}

	protected UserInfo fetchItem(String... params) {
		SessionHolder manager = (SessionHolder) ServiceFactory.getInstance().getService(
				SessionHolder.class);

		return manager.getSession();
	}

	/**
	 * The result is forwarded even if null, so onUserInfo must accept null. A null listener means
	 * nothing is delivered.
	 */
	protected void deliverItem(UserInfo result) {
		super.onPostExecute(result);
		if (listener != null) {
			listener.onUserInfo(result);
		}
	}
}
