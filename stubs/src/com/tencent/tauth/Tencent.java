// Stand-in for the QQ open SDK's Tencent (library not served; QQ sign-in and share are not rebuilt). It never
// succeeds by itself: login answers onCancel() unless a test has set the answer QQ would deliver; share answers onCancel().
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

public class Tencent {
    private static Object loginAnswer;
    /** Test hook: the Bundle of the last shareToQQ / shareToQzone. */
    public static Bundle lastShareParams;

    private String accessToken, openId;
    private long expireTimeMillis;

    public static Tencent createInstance(String appId, Context context) { return new Tencent(); }

    /**
     * Test hook: the answer to the next login as QQ delivers it: a JSONObject with access_token,
     * expires_in (seconds) and openid, or a UiError; null (the default) means cancelled.
     */
    public static void setLoginAnswer(Object answer) { loginAnswer = answer; }

    /** Calls onComplete, onError or onCancel for a JSONObject, a UiError or null. */
    public static void deliver(Object answer, IUiListener listener) {
        if (listener == null) return;
        if (answer instanceof UiError) listener.onError((UiError) answer);
        else if (answer != null) listener.onComplete(answer);
        else listener.onCancel();
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        Object answer = loginAnswer;
        loginAnswer = null;
        if (answer instanceof JSONObject) {
            JSONObject json = (JSONObject) answer;
            setAccessToken(json.optString("access_token", null), json.optString("expires_in", "0"));
            setOpenId(json.optString("openid", null));
        }
        deliver(answer, listener);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) { share(params, listener); }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) { share(params, listener); }

    private static void share(Bundle params, IUiListener listener) {
        lastShareParams = params;
        deliver(null, listener);
    }

    /** expiresIn: seconds from now. */
    public void setAccessToken(String token, String expiresIn) {
        accessToken = token;
        long seconds;
        try {
            seconds = Long.parseLong(expiresIn);
        } catch (NumberFormatException e) {
            seconds = 0;
        }
        expireTimeMillis = System.currentTimeMillis() + seconds * 1000;
    }

    public void setOpenId(String openId) { this.openId = openId; }

    public String getOpenId() { return openId; }

    public boolean isSessionValid() { return getQQToken().isSessionValid(); }

    public QQToken getQQToken() { return new QQToken(accessToken, openId, expireTimeMillis); }
}
