/*
 * Receives QQ login results. On completion it logs the returned JSON at error level and reads the
 * nickname, the figureurl_qq_1 value and the open id held by TencentHolder.
 */
package com.study.li.moomei;

import android.util.Log;

import com.study.li.moomei.login.QqLogin;
import com.study.li.moomei.login.TencentHolder;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class LoginQqAuthListener implements QqLogin.LoginCallback  {
    final LoginActivity activity;

    LoginQqAuthListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginError(UiError error) {

    }

    @Override
    public void onLoginComplete(JSONObject object) {
        Log.e("qq用户信息", object.toString());
        // optString returns an empty string instead of throwing when a key is missing.
        String nickname = object.optString("nickname");
        String icon = object.optString("figureurl_qq_1");
        String aUid = TencentHolder.getInstance(activity.getApplication()).getOpenId();
    }
}
