/*
 * Subclassing Gson's TypeToken keeps the List<Comment> element type at runtime, so a JSON array
 * can be deserialized into Comment objects.
 */
package com.study.li.moomei;

import com.google.gson.reflect.TypeToken;
import com.study.li.moomei.model.Comment;

import java.util.List;

class FashionDetailCommentListType extends TypeToken<List<Comment>> {

    final FasionDetailActivity activity;

    FashionDetailCommentListType(FasionDetailActivity activity) {
        this.activity = activity;
    }
}
