// Stand-in for the Weibo SDK's SendMessageToWeiboRequest, under its obfuscated name (library not served).
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.h;

public class g {
    /** transaction. */
    public String a;
    /** message. */
    public h b;
}
