/*
 * Click handler that finishes the after-sale activity and closes that screen with no other action.
 */
package com.study.li.moomei;

import android.view.View;

class AfterSaleCloseListener implements View.OnClickListener {
    final AfterSaleActivity activity;

    AfterSaleCloseListener(AfterSaleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
