/*
 * Provides two display option sets for Universal Image Loader, each built on first request and
 * reused after that. Both cache in memory and on disk, decode to ARGB_8888 at the exact target
 * size, and clear the view before loading. The placeholder set shows the launcher icon while
 * loading and on failure and fades in over 500 ms; the plain set draws the image at once.
 */
package com.study.li.moomei.util;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.study.li.moomei.R;

public class ImageOptions {
	private static DisplayImageOptions options;
	private static DisplayImageOptions plainOptions;

	// 带默认占位图的显示选项
	public static DisplayImageOptions getOptionsWithPlaceholder() {
		if (options == null) {
			options = new DisplayImageOptions.Builder()
					.showImageOnLoading(R.mipmap.ic_launcher)
					.showImageOnFail(R.mipmap.ic_launcher)
					.resetViewBeforeLoading(true)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(false)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.ARGB_8888)
					.displayer(new FadeInBitmapDisplayer(500))
					.build();

		}
		return options;
	}
 
	public static DisplayImageOptions getOptions() {
		if (plainOptions == null) {
			plainOptions = new DisplayImageOptions.Builder()
					.resetViewBeforeLoading(true)
					.cacheInMemory(true)
					.cacheOnDisk(true)
					.considerExifParams(false)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.ARGB_8888)
					.displayer(new SimpleBitmapDisplayer())
					.build();

		}
		return plainOptions;
	}
}
