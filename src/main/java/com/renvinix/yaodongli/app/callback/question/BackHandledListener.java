/*
 * Callback that delivers an ArrayList through onQuestions to its implementer.
 */
package com.renvinix.yaodongli.app.callback.question;

import java.util.ArrayList;

public interface BackHandledListener {

	void onQuestions(ArrayList questions);
}
