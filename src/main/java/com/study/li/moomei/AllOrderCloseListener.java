/*
 * Click handler that finishes the all-orders activity, closing that screen with no other action.
 */
package com.study.li.moomei;

import android.view.View;

class AllOrderCloseListener implements View.OnClickListener {
    final AllOrderActivity activity;

    AllOrderCloseListener(AllOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
