/*
 * Click handler that dismisses the activity's colorDialog, which must already be set when the
 * click arrives.
 */
package com.study.li.moomei;

import android.view.View;

class ProductDismissListener implements View.OnClickListener {

    final ProductDetailActivity activity;

    ProductDismissListener(ProductDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.colorDialog.dismiss();
    }
}
