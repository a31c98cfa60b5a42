/*
 * Blocking multipart upload for worker threads. String params are copied into the form, and the
 * files go under the names file0, file1 and so on in list order; for example, two paths become
 * file0 and file1. The URL goes through backendUrl. Any exception returns the literal {"res":0},
 * so callers can parse the reply the same way on failure.
 */
package com.study.li.moomei.http;

import net.tsz.afinal.http.AjaxParams;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 同步上传表单和图片（multipart），在工作线程中调用，返回服务器的应答
 */
public class UploadUtil {

	public static String uploadFiles(HashMap<String, String> params, ArrayList<String> filePaths, String url) {
		try {
			AjaxParams ajaxParams = new AjaxParams();
			for (Map.Entry<String, String> entry : params.entrySet()) {
				ajaxParams.put(entry.getKey(), entry.getValue());
			}
			for (int i = 0; i < filePaths.size(); i++) {
				ajaxParams.put("file" + i, new File(filePaths.get(i)));
			}
			return HttpRequester.getInstance(null).getHttpClient().postSync(HttpRequester.backendUrl(url), ajaxParams);
		} catch (Exception e) {
			e.printStackTrace();
			return "{\"res\":0}";
		}
	}
}
