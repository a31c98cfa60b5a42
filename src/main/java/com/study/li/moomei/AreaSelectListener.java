package com.study.li.moomei;

import com.study.li.moomei.util.CityPicker;
import com.study.li.moomei.model.Area;

class AreaSelectListener implements CityPicker.CityCallback {

    final AddressChangePickerClickListener activity;

    AreaSelectListener(AddressChangePickerClickListener listener) {
        this.activity = listener;
    }

    @Override
    public void onAreaSelected(Area area) {
        activity.activity.area = area;
        activity.activity.areaText.setText(activity.activity.area.getFullName());
    }
}
