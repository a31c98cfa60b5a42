// Stand-in for the Weibo SDK's AuthInfo, under its obfuscated name (library not served): made with the app's keys, which nothing here reads.
package com.sina.weibo.sdk.a;

import android.content.Context;

public class a_2 {
    public a_2(Context context, String appKey, String redirectUrl, String scope) {
    }
}
