/*
 * Click handler that starts login by calling activity.loginQQ.
 */
package com.study.li.moomei;

import android.view.View;

class ReMainQqLoginListener implements View.OnClickListener {

    final ReMainActivity activity;

    ReMainQqLoginListener(ReMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loginQQ();
    }
}
