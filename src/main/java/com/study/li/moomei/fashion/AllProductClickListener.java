/*
 * Opens the category picker from the product list and passes the list's current category under
 * "categoty", so the picker can hide its all-products entry when that is already selected.
 */
package com.study.li.moomei.fashion;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.study.li.moomei.MainActivity;

class AllProductClickListener implements OnClickListener {

    final ProductListFragment fragment;

    AllProductClickListener(ProductListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // A new picker fragment is built on every click, so each one reads the category current at
        // that moment.
        CategoryFragment categoryFragment = new CategoryFragment();

        Bundle bundle = new Bundle();
        bundle.putString("categoty", fragment.currentCategory);
        categoryFragment.setArguments(bundle);
        ((MainActivity) fragment.getActivity()).showFragment(1, categoryFragment);
    }
}
