/*
 * Does the same as GeneralOrderAddAddressListener: it calls chooseAddress with the activity's
 * current receiveAddress.
 */
package com.study.li.moomei;

import android.view.View;

class GeneralOrderChooseAddressListener implements View.OnClickListener  {
    final GeneralOrderActivity activity;

    GeneralOrderChooseAddressListener(GeneralOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.chooseAddress(activity.receiveAddress);
    }
}
