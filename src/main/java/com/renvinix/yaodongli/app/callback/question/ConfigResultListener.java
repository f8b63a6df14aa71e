/*
 * Callback that delivers a QuestionProgress through onQuestionProgress.
 */
package com.renvinix.yaodongli.app.callback.question;

import com.renvinix.yaodongli.framework.entity.QuestionProgress;

public interface ConfigResultListener {

	void onQuestionProgress(QuestionProgress response);
}
