package com.study.li.moomei.wxapi;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

	/*
	 * compress the bitmap to png bytes, optionally recycling it
	 */
	public static byte[] compressToPng(Bitmap bitmap, boolean isRecycle) {
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		// PNG is lossless, so Bitmap.compress ignores this quality value.
		int options = 100;
		bitmap.compress(Bitmap.CompressFormat.PNG, options, os);
		// if bitmap does not need any more, recycle it
		if (isRecycle)
			bitmap.recycle();
		// Reading the bytes after recycling works because the stream already holds the compressed
		// copy.
		byte[] content = os.toByteArray();
		try {
			os.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return content;
	}

}
