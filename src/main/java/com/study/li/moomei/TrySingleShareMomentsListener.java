/*
 * Shares the image at the activity's cachedPath through WXShareHelper with the first flag true and
 * the second false, then dismisses the share dialog. TrySingleShareFriendListener passes false for
 * both flags.
 */
package com.study.li.moomei;

import android.view.View;

import com.study.li.moomei.view.CustomDialog;
import com.study.li.moomei.wxapi.WXShareHelper;

class TrySingleShareMomentsListener implements View.OnClickListener {
    final TrySingleActivity activity;
    private final CustomDialog dialog;

    TrySingleShareMomentsListener(TrySingleActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The share call runs before the dismiss, so the dialog stays open until the helper call
        // returns.
        WXShareHelper.getInstance(activity.getApplication()).shareImage(activity.cachedPath, true, false);
        dialog.dismiss();
    }
}
