// Stand-in for the Weibo SDK's SsoHandler (library not served; the Weibo
// sign-in service is not rebuilt). authorize answers cancel unless a test has set Weibo's answer.
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

public class SsoHandler {
    private static Object authAnswer;
    private WeiboAuthListener listener;

    public SsoHandler(Activity activity, AuthInfo authInfo) {
    }

    /**
     * Test hook: the answer to the next authorize, as the Weibo app would deliver it: a Bundle
     * (uid, access_token, expires_in) or a WeiboException; null (default) = cancelled.
     */
    public static void setAuthAnswer(Object answer) { authAnswer = answer; }

    public void authorize(WeiboAuthListener listener) {
        this.listener = listener;
        Object answer = authAnswer;
        authAnswer = null;
        deliver(answer);
    }

    /** A result Intent from Weibo (RESULT_OK with the answer as extras). */
    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
        if (listener == null) return;
        if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) deliver(data.getExtras());
        else if (resultCode == Activity.RESULT_CANCELED) deliver(null);
    }

    private void deliver(Object answer) {
        if (answer instanceof Bundle) listener.onComplete((Bundle) answer);
        else if (answer instanceof WeiboException) listener.onWeiboException((WeiboException) answer);
        else listener.onCancel();
    }
}
