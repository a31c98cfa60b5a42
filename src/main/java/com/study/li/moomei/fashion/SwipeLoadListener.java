/*
 * Connects the swipe layout's pull and load-more gestures to the product list's loadGoods, using a
 * page size of 20.
 */
package com.study.li.moomei.fashion;

import com.study.li.moomei.view.swipe.SwipeRefreshAndLoadLayout;

 class SwipeLoadListener implements SwipeRefreshAndLoadLayout.LoadListener {

    final ProductListFragment fragment;

    SwipeLoadListener(ProductListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {

        // A refresh always restarts from page 1.
        fragment.loadGoods(1, 20, null,
                null, 4105);
    }

    @Override
    public void onLoadMore() {
        // Load-more asks for the page after pageNumber, using its own request code 65556.
        fragment.loadGoods(fragment.pageNumber + 1, 20, null,
                null, 65556);

    }
}
