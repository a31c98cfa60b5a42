// Stand-in for the Weibo SDK's BaseResponse, under its obfuscated name (library not served).
package com.sina.weibo.sdk.api.share;

public class c {
    /** transaction. */
    public String a;
    /** errCode (0 = shared). */
    public int b;
}
