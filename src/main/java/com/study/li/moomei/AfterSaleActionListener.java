/*
 * Click handler that calls submitReview on the after-sale activity; all of the submission work
 * happens in that method.
 */
package com.study.li.moomei;

import android.view.View;

class AfterSaleActionListener implements View.OnClickListener {
    final AfterSaleActivity activity;

    AfterSaleActionListener(AfterSaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitReview();
    }
}
