/*
 * Image downloader that sends every network image URL through HttpRequester.backendUrl, so images
 * follow the same backend override as API requests.
 */
package com.study.li.moomei.http;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.IOException;
import java.io.InputStream;

/**
 * 图片同样从设置的服务器下载
 */
public class BackendImageDownloader extends BaseImageDownloader {

	public BackendImageDownloader(Context context) {
		super(context);
	}

	@Override
	protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
		// Only network loads are rewritten; the base class reads local file URIs without calling
		// this method.
		return super.getStreamFromNetwork(HttpRequester.backendUrl(imageUri), extra);
	}
}
