/*
 * Pull-to-refresh callback that holds the ShopCar address list activity; a refresh gesture runs
 * the onRefresh body, which takes no action.
 */
package com.study.li.moomei;

import android.support.v4.widget.SwipeRefreshLayout;

class AddressShopCarRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final AddressShopCarListActivity activity;

    AddressShopCarRefreshListener(AddressShopCarListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
    }
}
