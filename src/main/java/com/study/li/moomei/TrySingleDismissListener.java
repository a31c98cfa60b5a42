/*
 * Click handler that dismisses the given CustomDialog and does nothing else. The activity
 * reference is stored alongside the dialog.
 */
package com.study.li.moomei;

import android.view.View;

import com.study.li.moomei.view.CustomDialog;

class TrySingleDismissListener implements View.OnClickListener {
    final TrySingleActivity activity;
    private final CustomDialog dialog;

    TrySingleDismissListener(TrySingleActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
