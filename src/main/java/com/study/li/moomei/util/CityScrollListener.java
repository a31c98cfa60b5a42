/*
 * Skips per-step area reloads while the city wheel scrolls, then reloads the area wheel once, for
 * the city where scrolling stopped.
 */
package com.study.li.moomei.util;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;

class CityScrollListener  implements OnWheelScrollListener {
	final CityPicker owner;
	CityScrollListener(CityPicker owner){
		this.owner = owner;
	}
	@Override
	public void onScrollingStarted(WheelView wheel) {
		owner.changing = true;
		
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		owner.changing = false;
		owner.areas = owner
				.queryChildren(owner.cities
						.get(owner.cityWheel
								.getCurrentItem()).getId());
		owner.bindWheel(owner.areaWheel,
				owner.areas);

		
	}

}
