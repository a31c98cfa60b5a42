package com.study.li.moomei.util;

import android.graphics.Bitmap;

import com.b.a.b.c_2;
import com.study.li.moomei.R;

public class ImageOptions {
	private static c_2 options;
	private static c_2 plainOptions;

	// 带默认占位图的显示选项
	public static c_2 getOptionsWithPlaceholder() {
		if (options == null) {
			options = new c_2.a_2()
					.a(R.mipmap.ic_launcher)
					.b(R.mipmap.ic_launcher)
					.a(true)
					.b(true)
					.c(true)
					.d(false)
					.a(com.b.a.b.a.d.EXACTLY)
					.a(Bitmap.Config.ARGB_8888)
					.a(new com.b.a.b.c.b(500))
					.a();

		}
		return options;
	}
 
	public static c_2 getOptions() {
		if (plainOptions == null) {
			plainOptions = new c_2.a_2()
					.a(true)
					.b(true)
					.c(true)
					.d(false)
					.a(com.b.a.b.a.d.EXACTLY)
					.a(Bitmap.Config.ARGB_8888)
					.a(new com.b.a.b.c.c())
					.a();

		}
		return plainOptions;
	}
}
