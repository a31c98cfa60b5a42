/*
 * Click handler that finishes the address save activity, closing the form with no other call
 * before finish.
 */
package com.study.li.moomei;

import android.view.View;

class AddressSaveCloseListener implements View.OnClickListener {
    final AddressSaveActivity activity;

    AddressSaveCloseListener(AddressSaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
