/*
 * Click handler that finishes ProductDetailActivity with RESULT_OK. The result is set before
 * finish so the calling screen receives it.
 */
package com.study.li.moomei;

import android.app.Activity;
import android.view.View;

class ProductBackListener implements View.OnClickListener {

    final ProductDetailActivity activity;

    ProductBackListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
