// Stand-in for the Weibo SDK's AuthInfo (library not served): made with the app's keys, which nothing here reads.
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class AuthInfo {
    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
    }
}
