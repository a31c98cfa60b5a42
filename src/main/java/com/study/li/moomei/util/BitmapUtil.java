/*
 * Saves bitmaps to files and shrinks and straightens camera photos in place. processImageFile
 * first reads only the image bounds, picks a power-of-two sample size so the long side fits
 * MAX_SIDE, reads the EXIF rotation, then decodes, rotates and rewrites the same path through the
 * private saveBitmap overload. notifyGallery asks the media scanner to index a saved file.
 */
package com.study.li.moomei.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtil {

	private static final int MAX_SIDE = 1280; // 处理后图片长边上限

	// 保存图片，.png 结尾存为 PNG，否则存为 JPEG
	public static boolean saveBitmap(Bitmap bitmap, String path) {
		if (bitmap == null || path == null) {
			return false;
		}
		// The match ignores case, so photo.PNG is saved as PNG; any other extension, or none,
		// gives JPEG.
		Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png")
				? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
		return saveBitmap(bitmap, path, format);
	}

	private static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
		File file = new File(path);
		File parent = file.getParentFile();
		if (parent != null) {
			// The mkdirs result is ignored; if the folder can't be made, opening the stream throws
			// and the method returns false.
			parent.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// Quality 90 affects JPEG only; PNG is lossless and ignores it.
			return bitmap.compress(format, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			// The stream is closed whether compress succeeded, returned false or threw.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 通知图库扫描新文件
	public static void notifyGallery(Context context, File file) {
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
	}

	// 缩小相机照片（长边不超过 MAX_SIDE），按 EXIF 方向摆正后以 JPEG 覆盖原文件
	public static void processImageFile(String path) {
		if (path == null || !new File(path).exists()) {
			return;
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Decodes only the dimensions into outWidth/outHeight, without allocating pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int longSide = Math.max(options.outWidth, options.outHeight);
		// An undecodable file leaves the bounds non-positive, so it is left untouched.
		if (longSide <= 0) {
			return;
		}
		int sample = 1;
		// Halve until the long side fits: 4000 px gives 4000/2=2000, then 4000/4=1000 ≤ 1280, so
		// sample ends at 4 and the decoded long side is about 1000 px.
		while (longSide / sample > MAX_SIDE) {
			sample *= 2;
		}
		int degree = readDegree(path);
		// Already small and upright: return without re-encoding, so the file isn't recompressed.
		if (sample == 1 && degree == 0) {
			return;
		}
		Bitmap bitmap = getScaledBitmap(path, sample);
		if (bitmap == null) {
			return;
		}
		if (degree != 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(degree);
			// createBitmap can hand back the same instance, so the source is recycled only when a
			// new bitmap was returned.
			Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			if (rotated != bitmap) {
				bitmap.recycle();
				bitmap = rotated;
			}
		}
		// Written as JPEG whatever the file name, replacing the original at the same path.
		saveBitmap(bitmap, path, Bitmap.CompressFormat.JPEG);
		bitmap.recycle();
	}

	private static int readDegree(String path) {
		try {
			// A missing tag defaults to normal and gives 0; flipped or transposed orientations
			// also fall to 0.
			int orientation = new ExifInterface(path).getAttributeInt(
					ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			// Unreadable EXIF data is treated as no rotation.
			return 0;
		}
	}

	// 按采样率解码图片，sample 为 inSampleSize
	public static Bitmap getScaledBitmap(String path, int sample) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = sample;
		// Returns null when the file can't be decoded.
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * Same as getScaledBitmap.
	 */
	public static Bitmap decodeBitmap(String path, int sample) {
		return getScaledBitmap(path, sample);
	}
}
