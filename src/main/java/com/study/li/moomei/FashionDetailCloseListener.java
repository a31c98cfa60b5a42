/*
 * Click handler that closes the fashion detail screen by calling finish on its activity.
 */
package com.study.li.moomei;

import android.view.View;

class FashionDetailCloseListener implements View.OnClickListener {

    final FasionDetailActivity activity;

    FashionDetailCloseListener(FasionDetailActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
