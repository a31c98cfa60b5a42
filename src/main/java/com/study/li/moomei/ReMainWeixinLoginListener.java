/*
 * Click handler that starts login by calling activity.loginWeixin.
 */
package com.study.li.moomei;

import android.view.View;

class ReMainWeixinLoginListener implements View.OnClickListener {

    final ReMainActivity activity;

    ReMainWeixinLoginListener(ReMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loginWeixin();
    }
}
