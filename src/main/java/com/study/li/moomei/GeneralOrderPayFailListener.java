/*
 * Dismiss listener for the payment-failure dialog on the general order screen. However the dialog
 * is dismissed, the user is taken to the full order list and the order screen closes.
 */
package com.study.li.moomei;

import android.content.DialogInterface;

class GeneralOrderPayFailListener implements DialogInterface.OnDismissListener  {
    final GeneralOrderActivity activity;

    GeneralOrderPayFailListener(GeneralOrderActivity activity) {
        this.activity = activity;
    }

    // 看过支付失败的提示后再去订单列表
    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.openAllOrders();
        activity.finish();
    }
}
