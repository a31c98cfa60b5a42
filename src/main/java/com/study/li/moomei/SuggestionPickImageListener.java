/*
 * Click handler that opens the gallery's ShowImageActivity with extra num set to 1. It starts it
 * for result with request code 100, so the suggestion screen receives its outcome.
 */
package com.study.li.moomei;

import android.content.Intent;
import android.view.View;

import com.study.li.moomei.gallery.ShowImageActivity;

class SuggestionPickImageListener implements View.OnClickListener {

    final SuggestionActivity activity;

    SuggestionPickImageListener(SuggestionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, ShowImageActivity.class);
        intent.putExtra("num", 1);
        activity.startActivityForResult(intent, 100);
    }
}
