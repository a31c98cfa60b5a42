package com.study.li.moomei;

import android.view.View;

/**
 * Asks for confirmation only when the profile changed. Otherwise it just closes.
 */
class PersonInfoSaveListener implements View.OnClickListener  {
    //save user profile

    final PersonInfoActivity activity;

    PersonInfoSaveListener(PersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.isInfoChanged(activity.app.getCurrentUser())) {
            //show confirmation dialog
            activity.showSaveDialog();
        } else {
            //as info did not changed, just close
            activity.finish();
        }
    }
}
