/*
 * Opens RegisterActivity and then finishes the login activity, so pressing back from registration
 * does not return to the login screen.
 */
package com.study.li.moomei;

import android.content.Intent;
import android.view.View;

/**
 * 注册按钮,点击跳转到注册页面
 */
class LoginRegisterClickListener implements View.OnClickListener  {
    final LoginActivity activity;

    LoginRegisterClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
