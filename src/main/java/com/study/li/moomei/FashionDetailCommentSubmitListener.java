/*
 * Submit handler for the fashion detail comment dialog: it hides the keyboard, dismisses the
 * dialog, then posts the typed text through submitComment along with the reply target given at
 * construction.
 */
package com.study.li.moomei;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.study.li.moomei.model.User;
import com.study.li.moomei.view.CustomDialog;

class FashionDetailCommentSubmitListener implements View.OnClickListener  {

    final FasionDetailActivity activity;

    private final View view;
    private final CustomDialog dialog;
    private final EditText input;
    /**
     * replyUser and replyId are fixed when the listener is built and are forwarded unchanged to
     * submitComment on every click.
     */
    private final User replyUser;
    private final Integer replyId;

    FashionDetailCommentSubmitListener(FasionDetailActivity activity, View view, CustomDialog dialog,
                                       EditText input, User replyUser, Integer replyId) {
        this.activity = activity;
        this.view = view;
        this.dialog = dialog;
        this.input = input;
        this.replyUser = replyUser;
        this.replyId = replyId;
    }

    @Override
    public void onClick(View v) {
        //hide keyboard by hand
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        dialog.dismiss();
        // Only a logged-in user with non-empty text submits; whitespace-only text still counts as
        // non-empty. The dialog is already closed whichever way this goes.
        if (activity.app.getCurrentUser() != null
                && !TextUtils.isEmpty(input.getText().toString())) {
            // Requires activity.fashions to hold at least one entry whose id is non-null, because
            // the first entry's id is unboxed with intValue; the returned value is stored in
            // activity.comment.
            activity.comment = activity.submitComment(activity.fashions.get(0).getId().intValue(),
                    activity.app.getCurrentUser(),
                    input.getText().toString(),
                    replyUser,
                    replyId);
        }
    }
}
