/*
 * Reloads the city wheel for the newly selected province; during a scroll it skips, and
 * ProvinceScrollListener reloads on finish instead.
 */
package com.study.li.moomei.util;

import android.util.Log;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;

class ProvinceChangedListener implements OnWheelChangedListener {
	final CityPicker owner;
	ProvinceChangedListener(CityPicker owner) {
		this.owner = owner;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (!owner.changing) {
			Log.e("省的滚动变化", "sdf" + newValue);

			owner.cities = owner
					.queryChildren(owner.provinces
							.get(newValue).getId());
			owner.bindWheel(owner.cityWheel,
					owner.cities);

		}
	}

}
