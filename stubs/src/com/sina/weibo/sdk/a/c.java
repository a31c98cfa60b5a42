// Stand-in for the Weibo SDK's WeiboAuthListener, under its obfuscated name (library not served).
package com.sina.weibo.sdk.a;

import android.os.Bundle;

public interface c {
    /** onComplete: the Bundle Weibo delivers (uid, access_token, expires_in). */
    void a(Bundle values);

    /** onCancel. */
    void a();

    /** onWeiboException. */
    void a(com.sina.weibo.sdk.c.c e);
}
