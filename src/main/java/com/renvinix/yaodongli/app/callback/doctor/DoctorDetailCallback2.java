/*
 * Callback that delivers a ShopDetail entity through onShopDetail.
 */
package com.renvinix.yaodongli.app.callback.doctor;

import com.renvinix.yaodongli.framework.entity.ShopDetail;

public interface DoctorDetailCallback2 {

	void onShopDetail(ShopDetail shopDetail);
}
