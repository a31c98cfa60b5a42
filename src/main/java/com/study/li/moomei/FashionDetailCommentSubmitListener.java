package com.study.li.moomei;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.study.li.moomei.model.Fashion;
import com.study.li.moomei.model.User;
import com.study.li.moomei.view.CustomDialog;

class FashionDetailCommentSubmitListener implements View.OnClickListener  {

    final FasionDetailActivity activity;

    private final View view;
    private final CustomDialog dialog;
    private final EditText input;
    private final User user;
    private final Integer userId;

    FashionDetailCommentSubmitListener(FasionDetailActivity activity, View view, CustomDialog dialog,
                                       EditText input, User user, Integer userId) {
        this.activity = activity;
        this.view = view;
        this.dialog = dialog;
        this.input = input;
        this.user = user;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        //hide keyboard by hand
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        dialog.dismiss();
        if (activity.app.getCurrentUser() != null
                && !TextUtils.isEmpty(input.getText().toString())) {
            activity.comment = activity.submitComment(((Fashion) activity.fashions.get(0)).getId().intValue(),
                    activity.app.getCurrentUser(),
                    input.getText().toString(),
                    user,
                    userId);
        }
    }
}
