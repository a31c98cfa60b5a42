/*
 * Watches the phone number input. After each edit it shows the clear icon only while the field has
 * text, then re-checks the login button by reading both inputs from the activity rather than s, so
 * this watcher and the password watcher make the same check.
 */
package com.study.li.moomei;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

class LoginAccountWatcher implements TextWatcher {

    final LoginActivity activity;
    private final ImageView imageView;

    LoginAccountWatcher(LoginActivity activity, ImageView imageView) {
        this.activity = activity;
        this.imageView = imageView;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // show remove button
        if (!TextUtils.isEmpty(s.toString())) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the icon's layout space, so the row does not shift when the field
            // empties.
            imageView.setVisibility(View.INVISIBLE);
        }

        // setting login button state
        activity.displayLogin(activity.phoneNumberInput.getText().toString(), activity.passwordInput.getText().toString());

    }
}
