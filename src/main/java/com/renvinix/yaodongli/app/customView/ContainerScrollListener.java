/*
 * Mirrors the scroll view's reported position into container.atBottom: true at the bottom, false
 * in the middle, and left unchanged at the top.
 */
package com.renvinix.yaodongli.app.customView;

class ContainerScrollListener implements CustomScrollView.ScrollStateListener {

    final ScrollViewContainer container;

    ContainerScrollListener(ScrollViewContainer scrollViewContainer) {
        container = scrollViewContainer;
    }

    @Override
    public void onScrollTop() {

    }

    @Override
    public void onScrollBottom() {
        container.atBottom = true;
    }

    @Override
    public void onScrollMiddle() {
        container.atBottom = false;
    }

}
