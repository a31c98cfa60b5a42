/*
 * Thin static wrapper over the Universal Image Loader singleton that takes the view first and the
 * URL second. displayImage and loadImage do the same thing.
 */
package com.study.li.moomei.http;

import android.content.Context;
import android.widget.ImageView;

/**
 * 异步加载网络图片，交给Universal Image Loader
 */
public class ImageLoader {
	private static ImageLoader instance;

	/**
	 * The Context isn't read. The instance is created on first call.
	 */
	public static ImageLoader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	public void displayImage(ImageView imageView, String url) {
		// The library has to be initialized first, which MoomeiApplication.onCreate does.
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, imageView);
	}

	public void loadImage(ImageView imageView, String url) {
		displayImage(imageView, url);
	}
}
