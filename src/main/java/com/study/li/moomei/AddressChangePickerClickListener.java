/*
 * Each click builds a new CityPicker over the address change activity, sets an AreaSelectListener
 * wrapping this listener as its callback before showing it, then shows the picker.
 */
package com.study.li.moomei;

import android.view.View;

import com.study.li.moomei.util.CityPicker;

class AddressChangePickerClickListener implements View.OnClickListener  {
    final AddressChangeActivity activity;

    AddressChangePickerClickListener(AddressChangeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {

        //picker initialization
        CityPicker pick = new CityPicker(activity);

        pick.setCallback(new AreaSelectListener(this));

        pick.show();
    }
}
