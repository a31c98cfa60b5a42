/*
 * Shares the image at the activity's cachedPath through WXShareHelper with both boolean flags
 * false, then dismisses the share dialog. TrySingleShareMomentsListener differs only in passing
 * true as the first flag.
 */
package com.study.li.moomei;

import android.view.View;

import com.study.li.moomei.view.CustomDialog;
import com.study.li.moomei.wxapi.WXShareHelper;

class TrySingleShareFriendListener implements View.OnClickListener {
    final TrySingleActivity activity;
    private final CustomDialog dialog;

    TrySingleShareFriendListener(TrySingleActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // The share call runs before the dismiss, so the dialog stays open until the helper call
        // returns.
        WXShareHelper.getInstance(activity.getApplication()).shareImage(activity.cachedPath, false, false);
        dialog.dismiss();
    }
}
