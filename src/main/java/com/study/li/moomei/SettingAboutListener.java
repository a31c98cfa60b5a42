/*
 * Click handler that opens AboutActivity. The settings screen is not finished, so it stays in the
 * back stack.
 */
package com.study.li.moomei;

import android.content.Intent;
import android.view.View;

class SettingAboutListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingAboutListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AboutActivity.class);
        activity.startActivity(intent);
    }
}
