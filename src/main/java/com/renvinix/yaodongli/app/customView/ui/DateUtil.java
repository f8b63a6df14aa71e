package com.renvinix.yaodongli.app.customView.ui;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Converts between "yyyy-MM-dd HH:mm" texts and milliseconds.
 */
public class DateUtil {
	private static final String PATTERN = "yyyy-MM-dd HH:mm";

	public static String getCurrentTime() {
		return formatTime(System.currentTimeMillis());
	}

	public static String formatTime(long time) {
		// A new formatter is made per call, so no SimpleDateFormat instance is shared between
		// threads. The device's default time zone applies.
		return new SimpleDateFormat(PATTERN, Locale.CHINA).format(new Date(time));
	}

	/**
	 * A text that does not parse gives 0.
	 */
	public static long parseTime(String time) {
		try {
			// Only ParseException is caught here.
			return new SimpleDateFormat(PATTERN, Locale.CHINA).parse(time).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}
}
