// Stand-in for the QQ open SDK's UserInfo (library not served): answers only what a test has set
// as the QQ user info (JSON with nickname, figureurl_qq_1); otherwise an error.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class UserInfo {
    private static Object userInfoAnswer;
    private final QQToken token;

    public UserInfo(Context context, QQToken token) { this.token = token; }

    /** Test hook: the answer to the next getUserInfo (a JSONObject or a UiError). */
    public static void setUserInfoAnswer(Object answer) { userInfoAnswer = answer; }

    public void getUserInfo(IUiListener listener) {
        Object answer = userInfoAnswer;
        userInfoAnswer = null;
        if (token == null || !token.isSessionValid()) answer = new UiError(-1, "session invalid", null);
        else if (answer == null) answer = new UiError(-1, "no user info", null);
        Tencent.deliver(answer, listener);
    }
}
