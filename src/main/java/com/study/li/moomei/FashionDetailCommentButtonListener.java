/*
 * Opens the comment input on the fashion detail screen, passing null for both arguments of
 * showCommentInput.
 */
package com.study.li.moomei;

import android.view.View;

class FashionDetailCommentButtonListener implements View.OnClickListener {

    final FasionDetailActivity activity;

    FashionDetailCommentButtonListener(FasionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showCommentInput(null, null);
    }
}
