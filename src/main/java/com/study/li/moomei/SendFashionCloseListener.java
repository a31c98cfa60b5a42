/*
 * Click handler that finishes SendFashionActivity without setting a result.
 */
package com.study.li.moomei;

import android.view.View;

class SendFashionCloseListener implements View.OnClickListener {

    final SendFashionActivity activity;

    SendFashionCloseListener(SendFashionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
