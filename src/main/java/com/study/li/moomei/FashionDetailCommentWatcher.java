/*
 * Keeps a remaining-character label in step with the comment input by reformatting a string
 * resource on each text change; the before and after callbacks do nothing.
 */
package com.study.li.moomei;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

class FashionDetailCommentWatcher implements TextWatcher {

    final FasionDetailActivity activity;

    private final TextView textView;

    FashionDetailCommentWatcher(FasionDetailActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //change remaining word count
        textView.setText(
                String.format(
                        activity.getResources().getString(
                                R.string.icommetinput,
                                250 - s.length())));
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
