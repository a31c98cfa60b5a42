/*
 * Reloads the area wheel for the newly selected city, except during a scroll, when
 * CityScrollListener reloads it on finish instead.
 */
package com.study.li.moomei.util;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class CityChangedListener implements OnWheelChangedListener {
	final CityPicker owner;

	CityChangedListener(CityPicker owner) {

		this.owner = owner;

	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (!owner.changing) {

			owner.areas = owner
					.queryChildren(owner.cities.get(
							newValue).getId());
			owner.bindWheel(owner.areaWheel,
					owner.areas);
		}
	}
}
