/*
 * Handler for the settings screen that shows the cache size. For message 101 it writes msg.obj
 * followed by "M" into cacheSizeText, and it ignores every other message.
 */
package com.study.li.moomei;

import android.os.Handler;
import android.os.Message;

class SettingCacheHandler extends Handler {

    final SettingActivity activity;

    SettingCacheHandler(SettingActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 101) {
            activity.cacheSizeText.setText(msg.obj.toString() + "M");
        }
    }
}
