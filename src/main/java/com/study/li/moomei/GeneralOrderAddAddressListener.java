/*
 * Does the same as GeneralOrderChooseAddressListener: it calls chooseAddress with the activity's
 * current receiveAddress.
 */
package com.study.li.moomei;

import android.view.View;

class GeneralOrderAddAddressListener implements View.OnClickListener  {
    final GeneralOrderActivity activity;

    GeneralOrderAddAddressListener(GeneralOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.chooseAddress(activity.receiveAddress);
    }
}
