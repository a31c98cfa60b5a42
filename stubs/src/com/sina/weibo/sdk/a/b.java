// Stand-in for the Weibo SDK's Oauth2AccessToken, under its obfuscated name (library not served).
package com.sina.weibo.sdk.a;

import android.os.Bundle;
import android.text.TextUtils;

public class b {
    private String uid, token;
    private long expiresTime;

    /** parseAccessToken: reads uid, access_token and expires_in (seconds) from Weibo's answer. */
    public static b a(Bundle values) {
        if (values == null) return null;
        b t = new b();
        t.uid = values.getString("uid");
        t.token = values.getString("access_token");
        try {
            t.expiresTime = System.currentTimeMillis() + Long.parseLong(values.getString("expires_in")) * 1000;
        } catch (NumberFormatException e) {
            t.expiresTime = 0;
        }
        return t;
    }

    /** isSessionValid. */
    public boolean a() { return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime; }

    /** getUid. */
    public String b() { return uid; }

    /** getToken. */
    public String c() { return token; }

    /** getExpiresTime (ms since epoch). */
    public long d() { return expiresTime; }
}
