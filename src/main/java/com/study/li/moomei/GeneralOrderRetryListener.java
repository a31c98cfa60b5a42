package com.study.li.moomei;

import android.view.View;

class GeneralOrderRetryListener implements View.OnClickListener  {
    final GeneralOrderActivity activity;

    GeneralOrderRetryListener(GeneralOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.remoteSubmitOrder(activity.receiveAddress);
    }
}
