/*
 * Jumps the product grid straight back to its first item when clicked, with no animated scroll.
 */
package com.study.li.moomei.fashion;

import android.view.View;
import android.view.View.OnClickListener;

class ScrollToTopClickListener implements OnClickListener {

    final ProductListFragment fragment;

    ScrollToTopClickListener(ProductListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Position 0 is the first item of the grid.
        fragment.productGrid.setSelection(0);
    }
}
