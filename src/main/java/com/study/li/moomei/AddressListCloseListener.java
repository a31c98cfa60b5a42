/*
 * Click handler that finishes the address list activity, closing that screen and doing nothing
 * else.
 */
package com.study.li.moomei;

import android.view.View;

class AddressListCloseListener implements View.OnClickListener {
    final AddressListActivity activity;

    AddressListCloseListener(AddressListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
