/*
 * Loads the list of shops from the ShopRepository service on a background thread and hands it to a
 * BackHandledListener via onQuestions on the main thread. The list travels as a raw ArrayList, so
 * its element type is not checked anywhere in this task.
 */
package com.renvinix.yaodongli.app.async.load;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.question.BackHandledListener;
import com.renvinix.yaodongli.framework.contract.ShopRepository;
import com.raldalia.core.service.ServiceFactory;

import java.util.ArrayList;

public class RecordsLoadTask extends AsyncTask<String, Void, ArrayList> {
	private BackHandledListener listener;

	public RecordsLoadTask(BackHandledListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	protected ArrayList doInBackground(String... params) {
		return fetchRecords(params);
	}

	@Override
	protected void onPostExecute(ArrayList result) {
		deliverRecords(result);
	}

	protected ArrayList fetchRecords(String... params) {
		ShopRepository repo = (ShopRepository) ServiceFactory.getInstance()
				.getService(ShopRepository.class);
		return repo.getShops();
	}

	/**
	 * The raw list is passed on unchanged, null included. Nothing is delivered when the listener
	 * is null.
	 */
	@SuppressWarnings("unchecked")
	protected void deliverRecords(ArrayList result) {
		super.onPostExecute(result);
		if (listener != null) {
			listener.onQuestions(result);
		}
	}
}
