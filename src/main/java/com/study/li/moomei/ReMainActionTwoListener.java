package com.study.li.moomei;

import android.view.View;

class ReMainActionTwoListener implements View.OnClickListener {

    final ReMainActivity activity;

    ReMainActionTwoListener(ReMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loginWeixin();
    }
}
