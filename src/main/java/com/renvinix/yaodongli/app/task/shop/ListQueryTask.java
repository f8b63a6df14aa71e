/*
 * Queries the ShopRepository off the main thread for shops matching a category, keyword and
 * region, then passes the raw ArrayList to a CouponListListener on the main thread.
 */
package com.renvinix.yaodongli.app.task.shop;

import android.os.AsyncTask;

import com.renvinix.yaodongli.app.callback.coupon.CouponListListener;
import com.renvinix.yaodongli.framework.contract.ShopRepository;
import com.raldalia.core.service.ServiceFactory;

import java.util.ArrayList;

/**
 * Background task that queries a list and hands it to the callback
 */
public class ListQueryTask extends AsyncTask<String, Void, ArrayList> {
    private int category;
    private String keyword;
    private String region;

    private CouponListListener callback;

    public ListQueryTask(int category, CouponListListener callback, String keyword, String region) {
        this.category = category;
        this.callback = callback;
        this.keyword = keyword;
        this.region = region;
    }

    @Override
    protected ArrayList doInBackground(String... params) {
        // The execute arguments are ignored; every query input comes from the constructor fields.
        ShopRepository source = (ShopRepository) ServiceFactory.getInstance().getService(ShopRepository.class);
        ArrayList list = source.findShops(category, this.keyword, this.region);
        return list;
    }

    @Override
    protected void onPostExecute(ArrayList list) {
        super.onPostExecute(list);

        // The callback must be non-null here, and it receives the list even when the repository
        // returns null.
        this.callback.onCouponList(list);
    }
}
