package com.renvinix.yaodongli.app.mine;

import android.view.View;

/**
 * Submit button of the feedback screen: sends the typed feedback and contact.
 */
public class FeedbackSubmitClickListener implements View.OnClickListener {

	private FeedbackActivity activity;

	public FeedbackSubmitClickListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Both texts are read at click time. The task takes the contact first, then the content.
		String content = activity.feedbackInput.getText().toString();
		String contact = activity.contactInput.getText().toString();
		activity.new FeedbackSubmitTask(contact, content).execute();
	}
}
