/*
 * On a tap of a comment's name, opens the reply input on the hosting FasionDetailActivity, passing
 * that comment's author and id. When the adapter's context is any other kind, the tap does
 * nothing.
 */
package com.study.li.moomei.adapter;

import android.view.View;

import com.study.li.moomei.FasionDetailActivity;
import com.study.li.moomei.model.Comment;

class CommentClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    private final Comment comment;

    CommentClickListener(CommentAdapter adapter, Comment comment) {
        this.adapter = adapter;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {
        if (adapter.context instanceof FasionDetailActivity) {
            System.out.println(comment.getId());
            ((FasionDetailActivity) adapter.context).showCommentInput(comment.getCustomerUser(), comment.getId());
        }
    }
}
