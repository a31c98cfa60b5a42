/*
 * Click handler that finishes TryActivity.
 */
package com.study.li.moomei;

import android.view.View;

class TryCloseListener implements View.OnClickListener {

    final TryActivity activity;

    TryCloseListener(TryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
