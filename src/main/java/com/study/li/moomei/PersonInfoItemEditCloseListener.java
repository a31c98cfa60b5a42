/*
 * Click handler that finishes the PersonInfoItemEditActivity it holds, without setting any result
 * first.
 */
package com.study.li.moomei;

import android.view.View;

class PersonInfoItemEditCloseListener implements View.OnClickListener {

    final PersonInfoItemEditActivity activity;

    PersonInfoItemEditCloseListener(PersonInfoItemEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
