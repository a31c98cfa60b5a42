/*
 * Click handler that finishes the try-single activity, closing that screen with no other action.
 */
package com.study.li.moomei;

import android.view.View;

class TrySingleCloseListener implements View.OnClickListener {
    final TrySingleActivity activity;

    TrySingleCloseListener(TrySingleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
