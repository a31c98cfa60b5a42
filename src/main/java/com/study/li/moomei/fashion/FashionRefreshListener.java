package com.study.li.moomei.fashion;

import com.study.li.moomei.view.swipe.SwipeRefreshAndLoadLayout;

class FashionRefreshListener implements SwipeRefreshAndLoadLayout.LoadListener {
    final FashionFragment fragment;

    FashionRefreshListener(FashionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.loadPage(1, 69665);
    }

    @Override
    public void onLoadMore() {
        // page only changes when the response arrives, so a second load-more before then asks for
        // the same page.
        fragment.loadPage(fragment.page + 1, 69666);
    }
}
