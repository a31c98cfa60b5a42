// Stand-in for the QQ open SDK's QQToken (library not served): the session a Tencent instance holds.
package com.tencent.connect.auth;

public class QQToken {
    private final String accessToken, openId;
    private final long expireTimeMillis;

    public QQToken(String accessToken, String openId, long expireTimeMillis) {
        this.accessToken = accessToken;
        this.openId = openId;
        this.expireTimeMillis = expireTimeMillis;
    }

    public String getOpenId() { return openId; }

    public boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expireTimeMillis;
    }
}
