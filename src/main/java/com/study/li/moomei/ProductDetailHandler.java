/*
 * Advances the banner by one on each message, then queues message 1 on activity.bannerHandler 3000
 * ms later. When that handler is this one, the scroll repeats every three seconds.
 */
package com.study.li.moomei;

import android.os.Handler;
import android.os.Message;

class ProductDetailHandler extends Handler {

    final ProductDetailActivity activity;

    ProductDetailHandler(ProductDetailActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        activity.scrollBannerToNext();
        activity.bannerHandler.sendEmptyMessageDelayed(1, 3000);
    }
}
