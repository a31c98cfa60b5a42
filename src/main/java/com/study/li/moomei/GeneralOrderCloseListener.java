/*
 * Click handler that closes the order screen by calling finish on its activity.
 */
package com.study.li.moomei;

import android.view.View;

class GeneralOrderCloseListener implements View.OnClickListener  {
    final GeneralOrderActivity activity;

    GeneralOrderCloseListener(GeneralOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
