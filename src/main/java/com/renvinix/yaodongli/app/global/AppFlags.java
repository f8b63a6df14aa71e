/*
 * The fields are neither volatile nor guarded, so a write on a background thread has no visibility
 * guarantee for other threads. Nothing here clears them; each keeps its last value until a screen
 * writes it again.
 */
package com.renvinix.yaodongli.app.global;

/**
 * Process-wide switches screens set for one another. All start false and are lost when the
 * process ends.
 */
public class AppFlags {

	public static boolean addressChanged;
	public static boolean addressConfirmed;
	public static boolean addressSelecting;
	public static boolean baseInfoInProgress;
	public static boolean bottomHidden;
	public static boolean cartChanged;
	public static boolean cartNeedsRefresh;
	public static boolean dndEnabled;
	public static boolean doubleBackExit;
	public static boolean evaluated;
	public static boolean finishedOrder;
	public static boolean fromNotification;
	public static boolean gpsDialogShown;
	public static boolean homeLoaded;
	public static boolean isLoggedIn;
	public static boolean needRefresh;
	public static boolean needRefreshStatus;
	public static boolean orderDone;
	public static boolean orderEvaluated;
	public static boolean orderFinished;
	public static boolean profileLoaded;
	public static boolean refreshOnResume;
	public static boolean resetFlagA;
	public static boolean resetFlagB;
	public static boolean resetFlagC;
	public static boolean resetFlagD;
	public static boolean showHint;
}
