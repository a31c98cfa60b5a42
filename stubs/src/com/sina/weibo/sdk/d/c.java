// Stand-in for the Weibo SDK's UsersAPI, under its obfuscated name (library not served): show(uid)
// answers the user JSON a test has set (keys id, name, avatar_large), else an exception.
package com.sina.weibo.sdk.d;

import android.content.Context;

import com.sina.weibo.sdk.a.b;
import com.sina.weibo.sdk.net.e;

public class c {
    private static String userAnswer;
    private final b token;

    public c(Context context, String appKey, b token) { this.token = token; }

    /** Test hook: the user JSON Weibo answers to the next show(). */
    public static void setUserAnswer(String json) { userAnswer = json; }

    /** show(uid, listener). */
    public void a(long uid, e listener) {
        String answer = userAnswer;
        userAnswer = null;
        if (token == null || !token.a()) listener.a(new com.sina.weibo.sdk.c.c("access token invalid"));
        else if (answer == null) listener.a(new com.sina.weibo.sdk.c.c("no user " + uid));
        else listener.a(answer);
    }
}
