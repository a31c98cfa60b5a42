/*
 * Click handler that starts login by calling activity.loginWeibo.
 */
package com.study.li.moomei;

import android.view.View;

class ReMainWeiboLoginListener implements View.OnClickListener {

    final ReMainActivity activity;

    ReMainWeiboLoginListener(ReMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loginWeibo();
    }
}
