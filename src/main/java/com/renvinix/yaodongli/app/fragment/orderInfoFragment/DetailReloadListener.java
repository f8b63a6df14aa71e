/*
 * Lets the order status page make OrderDetailFragment refetch its order through the static reload
 * callback, by calling loadOrderDetail.
 */
package com.renvinix.yaodongli.app.fragment.orderInfoFragment;

/**
 * 重新加载订单详情
 */
class DetailReloadListener implements OrderStatusFragment.DetailReloadCallback {
    final OrderDetailFragment fragment;

    DetailReloadListener(OrderDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void reload() {
        fragment.loadOrderDetail();
    }
}
