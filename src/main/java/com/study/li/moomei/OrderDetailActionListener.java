/*
 * Once an order is loaded, calls alertOperation(true) and then sends a remote confirm request with
 * the order's sn; without an order the click is ignored.
 */
package com.study.li.moomei;

import android.view.View;

/**
 * bottom alert or confirm function
 */
class OrderDetailActionListener implements View.OnClickListener  {

    final OrdeDetailActivity activity;

    OrderDetailActionListener(OrdeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.order != null) {
            activity.alertOperation(true);
            activity.remoteConfirmOrderRequest(activity.order.getSn());
        }
    }
}
