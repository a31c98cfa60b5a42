/*
 * Builds folder paths under a moomei folder on external storage, creating each folder when asked
 * for and returning it with a trailing slash. The capture and try-image getters reuse the photo
 * and image folders.
 */
package com.study.li.moomei.util;

import android.os.Environment;

import java.io.File;

/**
 * 本地存储目录，返回的路径都以'/'结尾，目录不存在时创建
 */
public class PathUtil {

	private static String getBaseDir() {
		return Environment.getExternalStorageDirectory() + "/moomei/";
	}

	private static String ensureDir(String dir) {
		// The mkdirs result is ignored, so the path is returned even if creation failed; an
		// existing folder is left as is.
		new File(dir).mkdirs();
		return dir;
	}

	// 图片目录：头像裁剪图、试戴结果（文件名 name#tryId.jpg）
	public static String getImageDir() {
		return ensureDir(getBaseDir() + "image/");
	}

	// 拍照目录
	public static String getPhotoDir() {
		return ensureDir(getBaseDir() + "photo/");
	}

	// 相机输出目录，与拍照目录相同
	public static String getCapturePath() {
		return getPhotoDir();
	}

	// 试戴图片目录，与图片目录相同（TryFragment 列出 TryActivity 保存的试戴结果）
	public static String getTryImagePath() {
		return getImageDir();
	}
}
