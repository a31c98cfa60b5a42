/*
 * Receives the CityPicker's chosen Area, stores it on the save activity reached through the parent
 * click listener, and shows its full name in the area text view.
 */
package com.study.li.moomei;

import com.study.li.moomei.model.Area;
import com.study.li.moomei.util.CityPicker;

class AddressSaveAreaSelectedListener implements CityPicker.CityCallback {
    final AddressSaveAreaListener parent;

    AddressSaveAreaSelectedListener(AddressSaveAreaListener parent) {
        this.parent = parent;
    }

    @Override
    public void onAreaSelected(Area area) {
        parent.activity.area = area;
        parent.activity.areaText.setText(parent.activity.area.getFullName());
    }
}
