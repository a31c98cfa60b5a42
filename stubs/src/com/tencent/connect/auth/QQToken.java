// Stand-in for the QQ open SDK's QQToken (library not served): the session a Tencent instance holds.
package com.tencent.connect.auth;

public class QQToken {
    private final String appId, accessToken, openId;
    private final long expireTimeMillis;

    public QQToken(String appId, String accessToken, String openId, long expireTimeMillis) {
        this.appId = appId;
        this.accessToken = accessToken;
        this.openId = openId;
        this.expireTimeMillis = expireTimeMillis;
    }

    public String getAppId() { return appId; }

    public String getAccessToken() { return accessToken; }

    public String getOpenId() { return openId; }

    public boolean isSessionValid() {
        return accessToken != null && openId != null && System.currentTimeMillis() < expireTimeMillis;
    }
}
