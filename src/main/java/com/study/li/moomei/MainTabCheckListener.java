/*
 * Forwards each check change in the radio group to MainActivity.switchTab, using the id of the
 * newly checked button.
 */
package com.study.li.moomei;

import android.widget.RadioGroup;

class MainTabCheckListener implements RadioGroup.OnCheckedChangeListener {

    final MainActivity activity;

    MainTabCheckListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.switchTab(checkedId);
    }
}
