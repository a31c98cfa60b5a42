package com.study.li.moomei;

import android.view.View;

class ReMainActionOneListener implements View.OnClickListener {

    final ReMainActivity activity;

    ReMainActionOneListener(ReMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loginQQ();
    }
}
