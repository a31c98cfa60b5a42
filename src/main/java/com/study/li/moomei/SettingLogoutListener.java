/*
 * Logs out by saving a null user to preferences and clearing AppSession, then finishes with
 * RESULT_OK so the calling screen receives a result.
 */
package com.study.li.moomei;

import android.app.Activity;
import android.view.View;

import com.study.li.moomei.util.UserPrefs;

class SettingLogoutListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingLogoutListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UserPrefs.saveUser(activity, null);
        AppSession.setUser(null);
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
