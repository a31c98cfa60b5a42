// Stand-in for the Weibo SDK's WeiboMessage, under its obfuscated name (library not served).
package com.sina.weibo.sdk.api;

public class h {
    /** mediaObject. */
    public WebpageObject a;
}
