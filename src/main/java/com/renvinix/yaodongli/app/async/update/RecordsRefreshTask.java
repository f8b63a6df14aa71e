/*
 * Retrieves all items from the StoreAccess service as a raw ArrayList on a background thread. It
 * passes them to a MessageListCallback via onMessages on the main thread. The task takes no
 * execute arguments.
 */
package com.renvinix.yaodongli.app.async.update;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.message.MessageListCallback;
import com.renvinix.yaodongli.framework.contract.StoreAccess;
import com.raldalia.core.service.ServiceFactory;

import java.util.ArrayList;

public class RecordsRefreshTask extends AsyncTask<Void, Void, ArrayList> {
	private MessageListCallback listener;

	public RecordsRefreshTask(MessageListCallback listener) {
		super();
		this.listener = listener;
	}

	@Override
	protected ArrayList doInBackground(Void... params) {
		return refreshRecords(params);
	}

	@Override
	protected void onPostExecute(ArrayList result) {
		deliverRefresh(result);
	}

	protected ArrayList refreshRecords(Void... params) {
		StoreAccess client = (StoreAccess) ServiceFactory.getInstance().getService(
				StoreAccess.class);

		return client.getAllItems();
	}

	/**
	 * The raw list is forwarded unchanged, null included. The listener is called without a check
	 * and must be non-null.
	 */
	@SuppressWarnings("unchecked")
	protected void deliverRefresh(ArrayList result) {
		super.onPostExecute(result);
		listener.onMessages(result);
	}
}
