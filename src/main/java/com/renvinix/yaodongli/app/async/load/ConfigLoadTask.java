/*
 * Reads a QuestionProgress from the SessionManager service on a background thread and passes it to
 * a listener on the main thread. The task takes no execute arguments. fetchConfig does the lookup
 * and deliverConfig does the hand-off.
 */
package com.renvinix.yaodongli.app.async.load;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.question.ConfigResultListener;
import com.renvinix.yaodongli.framework.contract.SessionManager;
import com.renvinix.yaodongli.framework.entity.QuestionProgress;
import com.raldalia.core.service.ServiceFactory;

public class ConfigLoadTask extends AsyncTask<Void, Void, QuestionProgress> {
	private ConfigResultListener listener;

	public ConfigLoadTask(ConfigResultListener listener) {
		super();
		this.listener = listener;
	}

	@Override
	protected QuestionProgress doInBackground(Void... params) {
		return fetchConfig(params);
	}

	@Override
	protected void onPostExecute(QuestionProgress result) {
		deliverConfig(result);
	}

	protected QuestionProgress fetchConfig(Void... params) {
		SessionManager repo = (SessionManager) ServiceFactory.getInstance().getService(
				SessionManager.class);
		return repo.getSession();
	}

	/**
	 * Only a non-null result reaches the listener, so callers get no call at all when getSession
	 * returns null. The listener itself is not null-checked and must be supplied.
	 */
	protected void deliverConfig(QuestionProgress result) {
		super.onPostExecute(result);
		if (result != null) {
			listener.onQuestionProgress(result);
		}
	}
}
