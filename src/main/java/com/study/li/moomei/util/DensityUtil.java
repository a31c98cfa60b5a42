package com.study.li.moomei.util;

import android.content.Context;

public class DensityUtil {

	public static int dp2px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	// px 转 dp
	public static float pxToDp(Context context, float px) {
		float density = context.getResources().getDisplayMetrics().density;
		return px / density;
	}

	public static float px2dip(Context context, float px) {
		return pxToDp(context, px);
	}

	public static float convertDimension(Context context, float px) {
		return pxToDp(context, px);
	}
}
