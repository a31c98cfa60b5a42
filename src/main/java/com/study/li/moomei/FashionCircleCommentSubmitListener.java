/*
 * Submit handler for the fashion circle comment dialog: it hides the keyboard and dismisses the
 * dialog, then sends the typed text as a new comment on the activity's current circle.
 */
package com.study.li.moomei;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.study.li.moomei.view.CustomDialog;

class FashionCircleCommentSubmitListener implements View.OnClickListener  {

    final FasionCircleActivity activity;
    private final View view;
    private final CustomDialog dialog;
    private final EditText input;

    FashionCircleCommentSubmitListener(FasionCircleActivity activity, View view, CustomDialog dialog, EditText input) {
        this.activity = activity;
        this.view = view;
        this.dialog = dialog;
        this.input = input;
    }

    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        dialog.dismiss();
        // A comment is sent only when a user is logged in and the text is non-empty;
        // whitespace-only text such as a single space still passes TextUtils.isEmpty. The dialog
        // closes in every case.
        if (activity.app.getCurrentUser() != null
                && !TextUtils.isEmpty(input.getText().toString())) {
            // The returned value is kept in activity.pendingComment; both reply arguments are
            // passed as null.
            activity.pendingComment = activity.sendComment(activity.circle.getId(), //fashionId
                    activity.app.getCurrentUser(),   //user
                    input.getText().toString(), //content
                    null,   //replyUser
                    null); //replyUserId
        }
    }
}
