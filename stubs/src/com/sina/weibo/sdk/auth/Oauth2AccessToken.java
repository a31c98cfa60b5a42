// Stand-in for the Weibo SDK's Oauth2AccessToken (library not served).
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
    private String uid, token;
    private long expiresTime;

    /** Reads uid, access_token and expires_in (seconds) from Weibo's answer. */
    public static Oauth2AccessToken parseAccessToken(Bundle values) {
        if (values == null) return null;
        Oauth2AccessToken t = new Oauth2AccessToken();
        t.uid = values.getString("uid");
        t.token = values.getString("access_token");
        try {
            t.expiresTime = System.currentTimeMillis() + Long.parseLong(values.getString("expires_in")) * 1000;
        } catch (NumberFormatException e) {
            t.expiresTime = 0;
        }
        return t;
    }

    public boolean isSessionValid() { return !TextUtils.isEmpty(token) && System.currentTimeMillis() < expiresTime; }

    public String getUid() { return uid; }

    public String getToken() { return token; }

    /** Ms since epoch. */
    public long getExpiresTime() { return expiresTime; }
}
