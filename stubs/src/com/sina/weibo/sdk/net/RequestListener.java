// Stand-in for the Weibo SDK's RequestListener (library not served).
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.exception.WeiboException;

public interface RequestListener {
    /** The response body. */
    void onComplete(String response);

    void onWeiboException(WeiboException e);
}
