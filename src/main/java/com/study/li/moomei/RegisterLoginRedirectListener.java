/*
 * Click handler that opens LoginActivity and finishes RegisterActivity, so pressing back from
 * login does not return to the registration screen.
 */
package com.study.li.moomei;

import android.content.Intent;
import android.view.View;

class RegisterLoginRedirectListener implements View.OnClickListener {

    final RegisterActivity activity;

    RegisterLoginRedirectListener(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
