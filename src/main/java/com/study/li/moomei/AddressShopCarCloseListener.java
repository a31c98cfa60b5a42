/*
 * Click handler that finishes AddressShopCarListActivity, closing the ShopCar address list screen
 * with no other action.
 */
package com.study.li.moomei;

import android.view.View;

class AddressShopCarCloseListener implements View.OnClickListener {
    final AddressShopCarListActivity activity;

    AddressShopCarCloseListener(AddressShopCarListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
