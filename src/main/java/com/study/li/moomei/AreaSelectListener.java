/*
 * CityPicker callback that, when an area is chosen, stores it on the activity reached through the
 * enclosing click listener and shows its full name.
 */
package com.study.li.moomei;

import com.study.li.moomei.util.CityPicker;
import com.study.li.moomei.model.Area;

class AreaSelectListener implements CityPicker.CityCallback {

    final AddressChangePickerClickListener listener;

    AreaSelectListener(AddressChangePickerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAreaSelected(Area area) {
        listener.activity.area = area;
        listener.activity.areaText.setText(listener.activity.area.getFullName());
    }
}
