/*
 * Reads JSON cached earlier in the app's private files, one file per URL, each named with the
 * offline_ prefix. One instance is kept for the process, and the context given on the first
 * getInstance call is the one used afterward.
 */
package com.study.li.moomei.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONObject;

public class OfflineCache {
	private Context context;
	private final String offlinePrefix = "offline_";// 本地缓存文件名的前缀
	private static OfflineCache instance;

	private OfflineCache(Context context) {
		this.context = context;
	}

	public static OfflineCache getInstance(Context context) {
		if (instance == null) {
			instance = new OfflineCache(context);
		}
		return instance;
	}

	/**
	 * Returns null when the file is missing or unreadable, empty, or not valid JSON. The url
	 * becomes part of the file name unchanged, and openFileInput rejects names that contain a path
	 * separator.
	 */
	public JSONObject readOffline(String url) {
		JSONObject data = null;
		byte[] buffer = readFile(offlinePrefix + url, context);
		if (buffer != null) {
			try {
				String str = new String(buffer, "UTF-8");
				if (!str.isEmpty()) {
					data = new JSONObject(str);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return data;
	}

	private byte[] readFile(String fileName, Context context) {
		FileInputStream in;
		byte[] buffer = new byte[1024];
		try {
			in = context.openFileInput(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// Reads in 1024-byte chunks until read returns -1, so the whole file is gathered
			// whatever its size.
			int count = in.read(buffer, 0, 1024);
			while (count != -1) {
				out.write(buffer, 0, count);
				count = in.read(buffer, 0, 1024);
			}
			buffer = out.toByteArray();
			in.close();

		} catch (FileNotFoundException e) {
			e.printStackTrace();
			buffer = null;
		} catch (IOException e) {
			e.printStackTrace();
			buffer = null;
		}
		return buffer;

	}
}
