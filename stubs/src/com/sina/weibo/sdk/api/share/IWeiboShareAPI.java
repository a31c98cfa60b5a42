// Stand-in for the Weibo SDK's IWeiboShareAPI (library not served; the Weibo
// share service is not rebuilt): sendRequest delivers nothing; a test plays Weibo's answer as an Intent.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Intent;

public class IWeiboShareAPI {
    /** Extras of Weibo's answer Intent read by handleWeiboResponse. */
    public static final String EXTRA_ERRCODE = "_weibo_resp_errcode", EXTRA_TRANSACTION = "_weibo_transaction";
    /** The last request sent, for tests. */
    public static SendMessageToWeiboRequest lastRequest;

    public boolean registerApp() { return true; }

    /** Answers the handler only if the Intent carries Weibo's answer. */
    public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
        if (intent == null || !intent.hasExtra(EXTRA_ERRCODE) || handler == null) return false;
        BaseResponse response = new BaseResponse();
        response.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
        response.errCode = intent.getIntExtra(EXTRA_ERRCODE, -1);
        handler.onResponse(response);
        return true;
    }

    /** Records the request; nothing is delivered. */
    public boolean sendRequest(Activity activity, SendMessageToWeiboRequest request) {
        lastRequest = request;
        return true;
    }
}
