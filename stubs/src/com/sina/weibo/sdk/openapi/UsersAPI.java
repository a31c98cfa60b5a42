// Stand-in for the Weibo SDK's UsersAPI (library not served): show(uid)
// answers the user JSON a test has set (keys id, name, avatar_large), else an exception.
package com.sina.weibo.sdk.openapi;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class UsersAPI {
    private static String userAnswer;
    private final Oauth2AccessToken token;

    public UsersAPI(Context context, String appKey, Oauth2AccessToken token) { this.token = token; }

    /** Test hook: the user JSON Weibo answers to the next show(). */
    public static void setUserAnswer(String json) { userAnswer = json; }

    public void show(long uid, RequestListener listener) {
        String answer = userAnswer;
        userAnswer = null;
        if (token == null || !token.isSessionValid()) listener.onWeiboException(new WeiboException("access token invalid"));
        else if (answer == null) listener.onWeiboException(new WeiboException("no user " + uid));
        else listener.onComplete(answer);
    }
}
