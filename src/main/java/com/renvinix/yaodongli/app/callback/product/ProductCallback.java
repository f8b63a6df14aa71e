/*
 * Callback that delivers a Product entity through onProduct.
 */
package com.renvinix.yaodongli.app.callback.product;

import com.renvinix.yaodongli.framework.entity.Product;

public interface ProductCallback {

	void onProduct(Product medicine);
}
