// Stand-in for the Weibo SDK's SsoHandler, under its obfuscated name (library not served; the Weibo
// sign-in service is not rebuilt). authorize answers cancel unless a test has set Weibo's answer.
package com.sina.weibo.sdk.a.a;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.a.c;

public class a_2 {
    private static Object authAnswer;
    private c listener;

    public a_2(Activity activity, com.sina.weibo.sdk.a.a_2 authInfo) {
    }

    /**
     * Test hook: the answer to the next authorize, as the Weibo app would deliver it: a Bundle
     * (uid, access_token, expires_in) or a com.sina.weibo.sdk.c.c error; null (default) = cancelled.
     */
    public static void setAuthAnswer(Object answer) { authAnswer = answer; }

    /** authorize. */
    public void a(c listener) {
        this.listener = listener;
        Object answer = authAnswer;
        authAnswer = null;
        deliver(answer);
    }

    /** authorizeCallBack: a result Intent from Weibo (RESULT_OK with the answer as extras). */
    public void a(int requestCode, int resultCode, Intent data) {
        if (listener == null) return;
        if (resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null) deliver(data.getExtras());
        else if (resultCode == Activity.RESULT_CANCELED) deliver(null);
    }

    private void deliver(Object answer) {
        if (answer instanceof Bundle) listener.a((Bundle) answer);
        else if (answer instanceof com.sina.weibo.sdk.c.c) listener.a((com.sina.weibo.sdk.c.c) answer);
        else listener.a();
    }
}
