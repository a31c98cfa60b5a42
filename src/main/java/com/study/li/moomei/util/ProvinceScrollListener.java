/*
 * Skips change-driven reloads while the province wheel scrolls, then on finish reloads both lower
 * wheels once.
 */
package com.study.li.moomei.util;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

class ProvinceScrollListener implements OnWheelScrollListener {
	final CityPicker owner;

	ProvinceScrollListener(CityPicker owner) {
		this.owner = owner;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
		owner.changing = true;
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		owner.changing = false;
		owner.cities = owner
				.queryChildren(owner.provinces.get(
						owner.provinceWheel.getCurrentItem()).getId());
		// The cities must be rebound first: the reset to item 0 makes the area lookup below read
		// the first city of the new province.
		owner.bindWheel(owner.cityWheel,
				owner.cities);
		owner.areas = owner
				.queryChildren(owner.cities.get(
						owner.cityWheel.getCurrentItem()).getId());
		owner.bindWheel(owner.areaWheel,
				owner.areas);

	}

}
