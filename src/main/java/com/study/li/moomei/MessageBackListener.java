/*
 * Back button handler that finishes the message activity; MessageCloseListener does the same.
 */
package com.study.li.moomei;

import android.view.View;

class MessageBackListener implements View.OnClickListener  {
    final MessageActivity activity;

    MessageBackListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
