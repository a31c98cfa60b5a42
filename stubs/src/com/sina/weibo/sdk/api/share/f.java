// Stand-in for the Weibo SDK's IWeiboShareAPI, under its obfuscated name (library not served; the Weibo
// share service is not rebuilt): sendRequest delivers nothing; a test plays Weibo's answer as an Intent.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public class f {
    /** Extras of Weibo's answer Intent read by handleWeiboResponse. */
    public static final String EXTRA_ERRCODE = "_weibo_resp_errcode", EXTRA_TRANSACTION = "_weibo_transaction";
    /** The last request sent, for tests. */
    public static g lastRequest;
    /** registerApp. */
    public boolean a() { return true; }

    /** handleWeiboResponse: answers the handler only if the Intent carries Weibo's answer. */
    public boolean a(Intent intent, e.a_2 handler) {
        if (intent == null || !intent.hasExtra(EXTRA_ERRCODE) || handler == null) return false;
        c response = new c();
        response.a = intent.getStringExtra(EXTRA_TRANSACTION);
        response.b = intent.getIntExtra(EXTRA_ERRCODE, -1);
        handler.a(response);
        return true;
    }

    /** sendRequest: records the request; nothing is delivered. */
    public boolean a(Activity activity, g request) {
        lastRequest = request;
        return true;
    }
}
