package com.renvinix.yaodongli.app.global;

import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.file.FilePaths;
import com.raldalia.core.util.file.FileStore;
import com.renvinix.yaodongli.framework.entity.Coupon;
import com.renvinix.yaodongli.framework.entity.ShippingAddress;
import com.renvinix.yaodongli.framework.entity.UserInfo;

/**
 * Process-wide state. Some values are held in static fields, which are lost when the process ends.
 * Others are persisted to files whose paths come from the registry's context.
 */
public class GlobalParams {

	public static UserInfo userInfo;
	public static String maleCode = "M";
	public static String femaleCode = "F";
	/**
	 * Static primitives default to zero and references to null until something assigns them.
	 */
	public static int count;
	public static Coupon coupon;
	public static int index;
	public static String note;
	/**
	 * Static finals initialise in textual order when the class first loads. They call
	 * ServiceFactory.getServiceRegistry().getContext(), so the class must not be touched before
	 * YDLApplication.onCreate has set the registry.
	 */
	public static final String loginFilePath = FilePaths.getPath(
			ServiceFactory.getServiceRegistry().getContext(), "GlobalParams_login_file_path");
	/**
	 * Uses freightFilePath, which is declared further down. That works because methods only run
	 * after the whole class has initialised.
	 */
	public static final void setFreight(String freight) {
		FileStore.write(freightFilePath, freight);
	}
	public static final void setTotalAmount(String value) {
		FileStore.write(totalAmountFilePath, value);
	}
	public static final String phoneFilePath = FilePaths.getPath(
			ServiceFactory.getServiceRegistry().getContext(), "GlobalParams_phone_file_path");
	public static final String getPhone() {
		return FileStore.read(phoneFilePath);
	}

	public static final void setPhone(String phone) {
		FileStore.write(phoneFilePath, phone);
	}

	/**
	 * The stored phone number doubles as the login flag: any non-empty content counts as logged
	 * in.
	 */
	public static void setLogin(String phoneNum){
		FileStore.write(loginFilePath, phoneNum);
	}

	/**
	 * Deleting the file logs the user out, since isLoggedIn then reads no content.
	 */
	public static void clearLogin() {
		FileStore.delete(loginFilePath);
	}

	public static boolean isLoggedIn(){
		String phoneNum = FileStore.read(loginFilePath);
		// Both a null read and an empty string mean logged out.
		return phoneNum == null || "".equals(phoneNum) ? false : true;
	}

	public static final String passwordFilePath = FilePaths.getPath(
			ServiceFactory.getServiceRegistry().getContext(), "GlobalParams_password_file_path");
	public static ShippingAddress shippingAddress;
	public static final String noteContentFilePath = FilePaths.getPath(
			ServiceFactory.getServiceRegistry().getContext(), "GlobalParams_noteContent_file_path");
	public static final String totalAmountFilePath = FilePaths.getPath(
			ServiceFactory.getServiceRegistry().getContext(), "GlobalParams_totalAmount_file_path");
	public static final String freightFilePath = FilePaths.getPath(
			ServiceFactory.getServiceRegistry().getContext(), "GlobalParams_freight_file_path");
	/**
	 * Reads the password file as stored. No setter for it is defined in this class.
	 */
	public final static String getPassword() {
		return FileStore.read(passwordFilePath);
	}
}
