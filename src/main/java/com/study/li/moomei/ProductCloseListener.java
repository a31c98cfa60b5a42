/*
 * Click handler that finishes ProductDetailActivity without setting a result, unlike
 * ProductBackListener, which sets RESULT_OK.
 */
package com.study.li.moomei;

import android.view.View;

class ProductCloseListener implements View.OnClickListener {

    final ProductDetailActivity activity;

    ProductCloseListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
