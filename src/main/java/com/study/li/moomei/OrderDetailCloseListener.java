/*
 * Click handler that closes the order detail screen by calling finish on its activity.
 */
package com.study.li.moomei;

import android.view.View;

class OrderDetailCloseListener implements View.OnClickListener {

    final OrdeDetailActivity activity;

    OrderDetailCloseListener(OrdeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
