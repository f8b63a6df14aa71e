/*
 * Each call to a casts arg0.h() to Integer and applies it as the height of scrollView.contentView,
 * so that view's height follows every value passed in.
 */
package com.renvinix.yaodongli.app.customView;

import android.view.ViewGroup;

class ElasticHeightUpdateListener implements com.c.a.ac.b_2 {

    final ElasticScrollView scrollView;

    ElasticHeightUpdateListener(ElasticScrollView elasticScrollView) {
        scrollView = elasticScrollView;
    }

    @Override
    public void a(com.c.a.ac arg0) {
        int height = (Integer) arg0.h();
        ViewGroup.LayoutParams params = scrollView.contentView.getLayoutParams();
        params.height = height;
        scrollView.contentView.setLayoutParams(params);
    }

}
