/*
 * Searches the StoreAccess service on a background thread, using a text and mode given at
 * construction. The resulting PageResult goes to an AssetsListCallback on the main thread.
 * saveRecord calls find(text, mode) and deliverRecord forwards the outcome.
 */
package com.renvinix.yaodongli.app.async.update;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.message.AssetsListCallback;
import com.renvinix.yaodongli.framework.contract.StoreAccess;
import com.renvinix.yaodongli.framework.entity.message.PageResult;
import com.raldalia.core.service.ServiceFactory;

public class RecordSaveTask extends AsyncTask<String, Void, PageResult> {
	private AssetsListCallback listener;
	private int mode;
	private String text;

	public RecordSaveTask(AssetsListCallback listener, int mode, String text) {
		super();
		this.listener = listener;
		this.mode = mode;
		this.text = text;
	}

	@Override
	protected PageResult doInBackground(String... params) {
		return saveRecord(params);
	}

	@Override
	protected void onPostExecute(PageResult result) {
		deliverRecord(result);
	}

	protected PageResult saveRecord(String... params) {
		StoreAccess client = (StoreAccess) ServiceFactory.getInstance().getService(
				StoreAccess.class);

		// The argument order is text first, then mode, which reverses the constructor's
		// mode-then-text order.
		return client.find(text, mode);
	}

	/**
	 * A null PageResult is dropped with no callback. The listener is not checked and must be
	 * non-null.
	 */
	protected void deliverRecord(PageResult result) {
		super.onPostExecute(result);
		if (result != null) {
			listener.onPageResult(result);
		}
	}

}
