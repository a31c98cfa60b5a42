/*
 * Stores the chosen Sysdict as the activity's profession and shows its item value in the job
 * label.
 */
package com.study.li.moomei;

import com.study.li.moomei.model.Sysdict;
import com.study.li.moomei.util.SysdictDialog;

class PersonInfoSysdictListener implements SysdictDialog.SysdictCallback {

    final PersonInfoActivity activity;

    PersonInfoSysdictListener(PersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSysdictSelected(Sysdict result) {
        activity.profession = result;
        // The label text is read back from activity.profession, so the assignment above must come
        // first.
        activity.jobText.setText(activity.profession.getItemValue());
    }
}
