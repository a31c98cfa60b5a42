/*
 * Empties the phone number input; setText(null) sets empty text, which any watcher on that field
 * sees as an edit.
 */
package com.study.li.moomei;

import android.view.View;

class LoginClearAccountListener implements View.OnClickListener  {
    final LoginActivity activity;

    LoginClearAccountListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.phoneNumberInput.setText(null);
    }
}
