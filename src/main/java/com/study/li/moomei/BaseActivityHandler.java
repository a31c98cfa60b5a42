/*
 * Routes messages that arrive at the ActivityHandler to the owning BaseActivity. The superclass
 * handles each message first, and the activity's own handleMessage runs after it.
 */
package com.study.li.moomei;

import android.content.Context;
import android.os.Message;

import com.study.li.moomei.http.ActivityHandler;

class BaseActivityHandler extends ActivityHandler {
    final BaseActivity activity;

    BaseActivityHandler(BaseActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        activity.handleMessage(message);
    }
}
