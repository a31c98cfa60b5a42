package com.study.li.moomei;

import android.view.View;

class ReMainActionThreeListener implements View.OnClickListener {

    final ReMainActivity activity;

    ReMainActionThreeListener(ReMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loginWeibo();
    }
}
