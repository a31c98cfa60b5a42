/*
 * Launches AddressSaveActivity for a result from the ShopCar address list, using request code 114,
 * the same code the other address list add handlers pass.
 */
package com.study.li.moomei;

import android.content.Intent;
import android.view.View;

class AddressShopCarAddListener implements View.OnClickListener {
    final AddressShopCarListActivity activity;

    AddressShopCarAddListener(AddressShopCarListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AddressSaveActivity.class);
        activity.startActivityForResult(intent, 114);
    }
}
