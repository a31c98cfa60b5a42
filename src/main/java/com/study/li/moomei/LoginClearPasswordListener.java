/*
 * Empties the password input; setText(null) sets empty text, which any watcher on that field sees
 * as an edit.
 */
package com.study.li.moomei;

import android.view.View;

class LoginClearPasswordListener implements View.OnClickListener  {

    final LoginActivity activity;

    LoginClearPasswordListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.passwordInput.setText(null);
    }
}
