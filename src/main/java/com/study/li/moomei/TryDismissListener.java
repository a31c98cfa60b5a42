/*
 * Click handler that dismisses the CustomDialog passed at construction and does nothing else.
 */
package com.study.li.moomei;

import android.view.View;

import com.study.li.moomei.view.CustomDialog;

class TryDismissListener implements View.OnClickListener {

    final TryActivity activity;

    private final CustomDialog dialog;

    TryDismissListener(TryActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
