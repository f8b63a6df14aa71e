package com.renvinix.yaodongli.app.global;

import android.content.Context;

import com.raldalia.core.service.ServiceFactory;
import com.raldalia.core.util.file.PathHelper;
import com.raldalia.core.util.storage.StreamReader;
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
	 * The coupon chosen for the order being confirmed; ConfirmListActivity creates it.
	 */
	public static Coupon currentCoupon;
	/**
	 * The coupon picked in the new-coupons list.
	 */
	public static Coupon selectedCoupon;
	/**
	 * The default address that came with the profile at login.
	 */
	public static ShippingAddress defaultAddress;
	public static String currentAreaName;
	/**
	 * Offset of the next medicine page, 0 when there is none.
	 */
	public static int offset;
	public static int orderId;
	public static int evaluateOrderId;
	public static int shareOrderId;
	/**
	 * Static finals initialise in textual order when the class first loads. They call
	 * ServiceFactory.getServiceRegistry().getContext(), so the class must not be touched before
	 * YDLApplication.onCreate has set the registry.
	 */
	public static final String loginFilePath = PathHelper.getFilePath(
			ServiceFactory.getServiceRegistry().getContext(), "GlobalParams_login_file_path");
	/**
	 * Uses freightFilePath, which is declared further down. That works because methods only run
	 * after the whole class has initialised.
	 */
	public static final void setFreight(String freight) {
		StreamReader.write(freightFilePath, freight);
	}
	public static final void setTotalAmount(String value) {
		StreamReader.write(totalAmountFilePath, value);
	}
	public static final String phoneFilePath = PathHelper.getFilePath(
			ServiceFactory.getServiceRegistry().getContext(), "GlobalParams_phone_file_path");
	public static final String getPhone() {
		return StreamReader.read(phoneFilePath);
	}

	public static final void setPhone(String phone) {
		StreamReader.write(phoneFilePath, phone);
	}

	/**
	 * The stored phone number doubles as the login flag: any non-empty content counts as logged
	 * in.
	 */
	public static void setLogin(String phoneNum){
		StreamReader.write(loginFilePath, phoneNum);
	}

	/**
	 * Deleting the file logs the user out, since isLoggedIn then reads no content.
	 */
	public static void clearLogin() {
		StreamReader.delete(loginFilePath);
	}

	public static boolean isLoggedIn(){
		String phoneNum = StreamReader.read(loginFilePath);
		// Both a null read and an empty string mean logged out.
		return phoneNum == null || "".equals(phoneNum) ? false : true;
	}

	public static final String passwordFilePath = PathHelper.getFilePath(
			ServiceFactory.getServiceRegistry().getContext(), "GlobalParams_password_file_path");
	public static ShippingAddress shippingAddress;
	public static final String noteContentFilePath = PathHelper.getFilePath(
			ServiceFactory.getServiceRegistry().getContext(), "GlobalParams_noteContent_file_path");
	public static final String totalAmountFilePath = PathHelper.getFilePath(
			ServiceFactory.getServiceRegistry().getContext(), "GlobalParams_totalAmount_file_path");
	public static final String freightFilePath = PathHelper.getFilePath(
			ServiceFactory.getServiceRegistry().getContext(), "GlobalParams_freight_file_path");
	/**
	 * Reads the password file as stored. No setter for it is defined in this class.
	 */
	public final static String getPassword() {
		return StreamReader.read(passwordFilePath);
	}
	public static final String userIdFilePath = PathHelper.getFilePath(
			ServiceFactory.getServiceRegistry().getContext(), "GlobalParams_userId_file_path");
	public static final String tokenFilePath = PathHelper.getFilePath(
			ServiceFactory.getServiceRegistry().getContext(), "GlobalParams_token_file_path");

	/**
	 * Stores the phone number of the account that just logged in. It is kept in the login file,
	 * so it also marks the user as logged in.
	 */
	public static void setPhoneNumber(String phoneNumber) {
		setLogin(phoneNumber);
	}

	/**
	 * The logged-in phone number, "" when logged out.
	 */
	public static String getUserPhone() {
		return StreamReader.read(loginFilePath);
	}

	public static void setUserId(String userId) {
		StreamReader.write(userIdFilePath, userId);
	}

	public static String getUserId() {
		return StreamReader.read(userIdFilePath);
	}

	public static void setAccessToken(String token) {
		StreamReader.write(tokenFilePath, token);
	}

	public static String getToken() {
		return StreamReader.read(tokenFilePath);
	}

	public static boolean isLogin() {
		return isLoggedIn();
	}

	/**
	 * Logs out and forgets the user id and the stored token.
	 */
	public static void clearLoginInfo() {
		clearLogin();
		StreamReader.delete(userIdFilePath);
		StreamReader.delete(tokenFilePath);
	}

	public static void setTotalPrice(String totalPrice) {
		setTotalAmount(totalPrice);
	}

	public static void setFreightCost(String freight) {
		setFreight(freight);
	}

	/**
	 * True once MainActivity has run on this install: it sets the "path" flag of the "startPath"
	 * preferences on every cold start.
	 */
	public static boolean isLaunchedBefore() {
		return ServiceFactory.getServiceRegistry().getContext()
				.getSharedPreferences("startPath", Context.MODE_PRIVATE).getBoolean("path", false);
	}
}
