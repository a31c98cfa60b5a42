// Stand-in for the Weibo SDK's BaseResponse (library not served).
package com.sina.weibo.sdk.api.share;

public class BaseResponse {
    public String transaction;
    /** 0 = shared. */
    public int errCode;
}
