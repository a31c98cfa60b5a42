/*
 * On submit, asks the save activity to build a ReceiveAddress from its form and passes the result
 * to saveAddress only when one is returned.
 */
package com.study.li.moomei;

import android.view.View;

import com.study.li.moomei.model.ReceiveAddress;

class AddressSaveSubmitListener implements View.OnClickListener {
    final AddressSaveActivity activity;

    AddressSaveSubmitListener(AddressSaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ReceiveAddress address = activity.buildAddress();

        // A null from buildAddress skips saving entirely.
        if (address != null) {
            activity.saveAddress(address);
        }
    }
}
