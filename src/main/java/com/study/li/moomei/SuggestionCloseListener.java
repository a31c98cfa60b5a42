/*
 * Click handler that finishes SuggestionActivity without setting a result.
 */
package com.study.li.moomei;

import android.view.View;

class SuggestionCloseListener implements View.OnClickListener {

    final SuggestionActivity activity;

    SuggestionCloseListener(SuggestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
