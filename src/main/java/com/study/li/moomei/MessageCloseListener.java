/*
 * Close handler that finishes the message activity; MessageBackListener does the same.
 */
package com.study.li.moomei;

import android.view.View;

class MessageCloseListener implements View.OnClickListener  {
    final MessageActivity activity;

    MessageCloseListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
