/*
 * Converts dp to whole pixels at the screen density, rounding half up: 3 dp at density 1.5 gives
 * 4.5+0.5, so 5.
 */
package com.study.li.moomei.util;

import android.content.Context;

public class DensityUtil {

	public static int dp2px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}
}
