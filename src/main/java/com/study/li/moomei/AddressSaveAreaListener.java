/*
 * On click, opens a CityPicker over the save screen and registers an
 * AddressSaveAreaSelectedListener. That listener writes the chosen Area back into this activity.
 */
package com.study.li.moomei;

import android.view.View;

import com.study.li.moomei.util.CityPicker;

class AddressSaveAreaListener implements View.OnClickListener {
    final AddressSaveActivity activity;

    AddressSaveAreaListener(AddressSaveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        CityPicker picker = new CityPicker(activity);
        picker.setCallback(new AddressSaveAreaSelectedListener(this));
        picker.show();
    }
}
