// Stand-in for the Weibo SDK's IWeiboHandler, under its obfuscated name (library not served).
package com.sina.weibo.sdk.api.share;

public interface e {
    /** IWeiboHandler.Response. */
    interface a_2 {
        /** onResponse. */
        void a(c response);
    }
}
