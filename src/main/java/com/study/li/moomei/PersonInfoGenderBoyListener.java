/*
 * Sets the sex label to the boy string resource and closes the gender dialog;
 * PersonInfoGenderGirlListener differs only in the resource it uses.
 */
package com.study.li.moomei;

import android.view.View;

import com.study.li.moomei.view.CustomDialog;

class PersonInfoGenderBoyListener implements View.OnClickListener  {

    final PersonInfoActivity activity;

    private final CustomDialog dialog;

    PersonInfoGenderBoyListener(PersonInfoActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        activity.sexText.setText(activity.getResources().getString(R.string.boy));
        dialog.dismiss();
    }
}
