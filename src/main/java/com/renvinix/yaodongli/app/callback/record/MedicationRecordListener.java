/*
 * Callback that delivers a record list, an image string or a position.
 */
package com.renvinix.yaodongli.app.callback.record;

import java.util.ArrayList;

public interface MedicationRecordListener {

	void onRecords(ArrayList keeper);
	
	void onImage(String base64Image);
	
	void onPosition(int position);
}
