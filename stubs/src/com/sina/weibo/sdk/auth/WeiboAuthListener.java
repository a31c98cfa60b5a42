// Stand-in for the Weibo SDK's WeiboAuthListener (library not served).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

import com.sina.weibo.sdk.exception.WeiboException;

public interface WeiboAuthListener {
    /** The Bundle Weibo delivers (uid, access_token, expires_in). */
    void onComplete(Bundle values);

    void onCancel();

    void onWeiboException(WeiboException e);
}
