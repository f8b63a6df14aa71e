/*
 * Keeps a static reference to the running Application, set in onCreate, and requests a garbage
 * collection when the system reports low memory.
 */
package com.renvinix.yaodongli.app.exitProgram;

import android.app.Application;

import java.util.LinkedList;
import java.util.List;

public class QutApplication extends Application {

	private List activities = new LinkedList();
	private static QutApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();

		instance = this;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}
}
