/*
 * Keeps a remaining-character label in step with the comment input by reformatting a string
 * resource on every text change; the other two callbacks do nothing.
 */
package com.study.li.moomei;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

class FashionCircleCommentWatcher implements TextWatcher {

    final FasionCircleActivity activity;
    private final TextView textView;

    FashionCircleCommentWatcher(FasionCircleActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The count is 250 minus the current length, so 40 typed characters show 210 and an empty
        // field shows 250; text longer than 250 gives a negative number.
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
