package com.study.li.moomei.fashion;

import android.view.View;
import android.view.View.OnClickListener;

class ScrollToTopClickListener implements OnClickListener {

    final ProductListFragment adapter;

    ScrollToTopClickListener(ProductListFragment fragment) {
        this.adapter = fragment;
    }

    @Override
    public void onClick(View v) {
        adapter.productGrid.setSelection(0);
    }
}
