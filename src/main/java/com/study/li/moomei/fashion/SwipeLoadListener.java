package com.study.li.moomei.fashion;

import com.study.li.moomei.view.swipe.SwipeRefreshAndLoadLayout;

 class SwipeLoadListener implements SwipeRefreshAndLoadLayout.LoadListener {

    final ProductListFragment adapter;

    SwipeLoadListener(ProductListFragment fragment) {
        this.adapter = fragment;
    }

    @Override
    public void onRefresh() {

        adapter.loadGoods(1, 20, null,
                null, 4105);
    }

    @Override
    public void onLoadMore() {
        adapter.loadGoods(adapter.pageNumber + 1, 20, null,
                null, 65556);

    }
}
