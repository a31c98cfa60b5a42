/*
 * Splits a '#'-joined login string from msg.obj into three fields and passes them, tagged "wx", to
 * activity.loginThirdParty.
 */
package com.study.li.moomei;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

class ReMainLoginHandler extends Handler {

    final ReMainActivity activity;

    ReMainLoginHandler(ReMainActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String param = msg.obj.toString();
        // The -1 limit keeps trailing empty fields, so "id#name#" still yields three entries.
        String[] params = param.split("#", -1);
        Log.e("onintent", "userName=" + params[0] + " " + params[1] + " =" + params[2]);
        activity.loginThirdParty(params[0], params[1], params[2], "wx");
    }
}
