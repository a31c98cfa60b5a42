/*
 * Click handler that closes the address change screen by calling finish on the activity given at
 * construction.
 */
package com.study.li.moomei;

import android.view.View;

//close this activity
class AddressChangeCloseListener implements View.OnClickListener  {
    final AddressChangeActivity activity;

    AddressChangeCloseListener(AddressChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
