// Stand-in for the Weibo SDK's WeiboShareSDK, under its obfuscated name (library not served).
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public class n {
    /** createWeiboAPI. */
    public static f a(Context context, String appKey) { return new f(); }
}
