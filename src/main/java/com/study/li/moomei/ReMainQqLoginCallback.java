/*
 * Callback for QqLogin. On success it takes the nickname and figureurl_qq_1 fields from the
 * returned JSON and reads the open ID from the Tencent instance that TencentHolder provides. It
 * then passes all three to loginThirdParty, tagged "qq".
 */
package com.study.li.moomei;

import com.study.li.moomei.login.QqLogin;
import com.study.li.moomei.login.TencentHolder;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class ReMainQqLoginCallback implements QqLogin.LoginCallback {

    final ReMainActivity activity;

    ReMainQqLoginCallback(ReMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginError(UiError uiError) {

    }

    @Override
    public void onLoginComplete(JSONObject jsonObject) {
        String name = jsonObject.optString("nickname");
        String photo = jsonObject.optString("figureurl_qq_1");
        // The open ID is read from the SDK instance, not from the JSON response.
        Tencent holder = TencentHolder.getInstance(activity.getApplication());
        String openId = holder.getOpenId();
        activity.loginThirdParty(openId, name, photo, "qq");
    }
}
