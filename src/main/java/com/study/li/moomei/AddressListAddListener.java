/*
 * Click handler that launches AddressSaveActivity for a result from the address list with request
 * code 114, behaving the same as AddressListAddButtonListener.
 */
package com.study.li.moomei;

import android.content.Intent;
import android.view.View;

class AddressListAddListener implements View.OnClickListener {
    final AddressListActivity activity;

    AddressListAddListener(AddressListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AddressSaveActivity.class);
        activity.startActivityForResult(intent, 114);
    }
}
