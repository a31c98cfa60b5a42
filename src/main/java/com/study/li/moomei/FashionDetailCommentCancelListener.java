/*
 * Cancel handler for the fashion detail comment dialog: it hides the soft keyboard, then dismisses
 * the dialog, so the typed text is not submitted.
 */
package com.study.li.moomei;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.study.li.moomei.view.CustomDialog;

class FashionDetailCommentCancelListener implements View.OnClickListener  {

    final FasionDetailActivity activity;

    private final View view;
    private final CustomDialog dialog;

    FashionDetailCommentCancelListener(FasionDetailActivity activity, View view, CustomDialog dialog) {
        this.activity = activity;
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        //hide keyboard by hand
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 asks for no special hide behaviour; the token comes from the view passed in at
        // construction, not from the clicked button.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        dialog.dismiss();
    }
}
