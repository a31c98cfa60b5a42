/*
 * Handles the save dialog's two buttons: confirm submits the current user's info and cancel
 * finishes the activity without submitting. Both then dismiss the dialog.
 */
package com.study.li.moomei;

import com.study.li.moomei.view.CustomDialog;

class PersonInfoConfirmDialogListener implements CustomDialog.DialogConfirmListener {

    final PersonInfoActivity activity;
    private final CustomDialog dialog;

    PersonInfoConfirmDialogListener(PersonInfoActivity activity, CustomDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onConfirm() {
        //submit info
        activity.submitInfo(activity.app.getCurrentUser());
        dialog.dismiss();
    }

    @Override
    public void onCancel() {
        //cancel submit and close
        activity.finish();
        // Dismissing after finish still works, because finish only schedules the activity's
        // teardown.
        dialog.dismiss();
    }
}
