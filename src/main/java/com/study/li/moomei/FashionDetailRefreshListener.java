package com.study.li.moomei;

import android.view.View;

import com.study.li.moomei.model.User;

class FashionDetailRefreshListener implements View.OnClickListener {

    final FasionDetailActivity activity;

    FashionDetailRefreshListener(FasionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showCommentInput((User) null, (Integer) null);
    }
}
