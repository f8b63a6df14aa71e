package com.renvinix.yaodongli.app.global;

/**
 * Process-wide switches of the address screens. Both start false.
 */
public class AddressFlags {

	/**
	 * Nothing here resets these; they stay set until changed or until the process ends.
	 */
	public static boolean choosingAddress;
	public static boolean returnToMedicine;
}
