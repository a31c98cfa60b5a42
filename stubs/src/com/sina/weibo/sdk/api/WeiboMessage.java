// Stand-in for the Weibo SDK's WeiboMessage (library not served).
package com.sina.weibo.sdk.api;

public class WeiboMessage {
    public WebpageObject mediaObject;
}
