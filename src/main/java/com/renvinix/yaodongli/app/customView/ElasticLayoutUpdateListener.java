/*
 * Each call lays innerView out again at originalRect moved down by the Integer from h(), with its
 * width unchanged. With top 0 and bottom 800, a value of 50 places it from 50 to 850.
 */
package com.renvinix.yaodongli.app.customView;

class ElasticLayoutUpdateListener implements com.c.a.ac.b_2 {

    final ElasticScrollView scrollView;

    ElasticLayoutUpdateListener(ElasticScrollView elasticScrollView) {
        scrollView = elasticScrollView;
    }

    @Override
    public void a(com.c.a.ac animator) {
        // 获取当前的deltaY
        int currentY = (Integer) animator.h();
        scrollView.innerView.layout(scrollView.originalRect.left,
                scrollView.originalRect.top + currentY,
                scrollView.originalRect.right,
                scrollView.originalRect.bottom + currentY);
    }
}
