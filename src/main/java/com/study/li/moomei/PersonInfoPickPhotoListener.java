/*
 * Click handler that starts the activity's photo-picking flow through pickPhoto and then dismisses
 * the CustomDialog that offered the choice.
 */
package com.study.li.moomei;

import android.view.View;

import com.study.li.moomei.view.CustomDialog;

class PersonInfoPickPhotoListener implements View.OnClickListener {

    final PersonInfoActivity activity;

    private final CustomDialog dialog;

    PersonInfoPickPhotoListener(PersonInfoActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.pickPhoto();
        dialog.dismiss();
    }
}
