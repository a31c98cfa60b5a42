/*
 * Switches MainActivity to the shopping-cart tab when clicked, instead of starting a new screen,
 * so the cart opens inside the tabs.
 */
package com.study.li.moomei.fashion;

import android.view.View;
import android.view.View.OnClickListener;

import com.study.li.moomei.MainActivity;
import com.study.li.moomei.R;

class ShopcarClickListener implements OnClickListener {

    final ProductListFragment fragment;

    ShopcarClickListener(ProductListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        ((MainActivity) fragment.getActivity()).selectTab(R.id.shopcar);

    }
}
