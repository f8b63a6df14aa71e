/*
 * Callback that delivers an ArrayList through onCouponList to its implementer.
 */
package com.renvinix.yaodongli.app.callback.coupon;

import java.util.ArrayList;

public interface CouponListListener {

	void onCouponList(ArrayList couponList);
}
