/*
 * Click handler whose only effect is to dismiss the CustomDialog passed at construction; the
 * activity is left as it is.
 */
package com.study.li.moomei;

import android.view.View;

import com.study.li.moomei.view.CustomDialog;

class FashionDetailDismissListener implements View.OnClickListener {
    final FasionDetailActivity activity;
    private final CustomDialog dialog;

    FashionDetailDismissListener(FasionDetailActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
