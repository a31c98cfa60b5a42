// Stand-in for Baidu push's PushManager (library not served; the push service is not rebuilt):
// startWork only records the request for tests; nothing is ever delivered.
package com.baidu.android.pushservice;

import android.content.Context;

public class PushManager {
    /** What the last startWork asked for, and how many times it was called. */
    public static int startCount;
    public static String lastApiKey;

    /**
     * Starts no service; no onBind follows.
     */
    public static void startWork(Context context, int loginType, String apiKey) {
        startCount++;
        lastApiKey = apiKey;
    }
}
