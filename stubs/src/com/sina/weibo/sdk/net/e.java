// Stand-in for the Weibo SDK's RequestListener, under its obfuscated name (library not served).
package com.sina.weibo.sdk.net;

public interface e {
    /** onComplete: the response body. */
    void a(String response);

    /** onWeiboException. */
    void a(com.sina.weibo.sdk.c.c e);
}
