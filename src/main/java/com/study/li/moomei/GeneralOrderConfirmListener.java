package com.study.li.moomei;

import android.view.View;

class GeneralOrderConfirmListener implements View.OnClickListener  {
    final GeneralOrderActivity activity;

    GeneralOrderConfirmListener(GeneralOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.remoteSubmitOrder(activity.receiveAddress);
    }
}
