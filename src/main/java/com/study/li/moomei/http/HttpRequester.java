/*
 * Shared HTTP client over FinalHttp. Every GET and POST variant ends in one of two calls that
 * rewrite the URL with backendUrl and reply through ReplyCallBack. ReplyCallBack always delivers a
 * JSONObject to the caller's Handler: the parsed body, or an object with res 0 and msg on a parse
 * or network failure. Callers can therefore check res the same way in all cases. fetchBytes is the
 * blocking path for worker threads.
 */
package com.study.li.moomei.http;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求：结果以JSONObject交给Handler，msg.what为调用者给的值。
 * 设置了系统属性moomei.backend（如http://127.0.0.1:8080）时，所有请求发往该服务器。
 */
public class HttpRequester {
	public static final String BACKEND = "moomei.backend";
	private static HttpRequester instance;
	private final FinalHttp finalHttp = new FinalHttp();

	/**
	 * The Context isn't read. One lazily created instance is shared by every caller, including the
	 * static helpers that pass null.
	 */
	public static synchronized HttpRequester getInstance(Context context) {
		if (instance == null) {
			instance = new HttpRequester();
		}
		return instance;
	}

	/**
	 * 把地址换成设置的服务器，路径和参数不变
	 */
	public static String backendUrl(String url) {
		// With the property unset or empty, URLs pass through unchanged.
		String backend = System.getProperty(BACKEND);
		if (backend == null || backend.isEmpty()) {
			return url;
		}
		try {
			// getFile keeps the path and the query and drops scheme, host and port. For example, a
			// request to /mobile/order/confirmOrder?sn=1 on any host goes to the backend followed
			// by that same path and query. A URL that doesn't parse is used as given.
			return backend + new URL(url).getFile();
		} catch (Exception e) {
			return url;
		}
	}

	public void request(String url, AjaxParams params, Handler handler, boolean flag, int what) {
		request(url, params, null, handler, flag, what);
	}

	/**
	 * The optional Bundle rides on the reply Message as its data, letting the handler tell apart
	 * replies that share a what value.
	 */
	public void request(String url, AjaxParams params, Bundle data, Handler handler, boolean flag, int what) {
		finalHttp.get(backendUrl(url), params, new ReplyCallBack(handler, data, what));
	}

	public void simpleRequest(String url, AjaxParams params, Handler handler, boolean flag, int what) {
		request(url, params, handler, flag, what);
	}

	public void sendRequest(String url, AjaxParams params, Handler handler, boolean flag, int what) {
		request(url, params, handler, flag, what);
	}

	public void post(String url, AjaxParams params, Handler handler, boolean flag, int what) {
		// Delegates with a null Bundle.
		post(url, params, handler, null, what);
	}

	public void post(String url, AjaxParams params, Handler handler, Bundle data, int what) {
		finalHttp.post(backendUrl(url), params, new ReplyCallBack(handler, data, what));
	}

	public FinalHttp getHttpClient() {
		return finalHttp;
	}

	/**
	 * 同步读取，在工作线程中调用
	 */
	public static byte[] fetchBytes(String url) {
		try {
			// Blocking call on the shared client.
			return getInstance(null).finalHttp.getBytes(backendUrl(url));
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception gives an empty array, so a caller can't tell a failure from an empty
			// body.
			return new byte[0];
		}
	}

	private static class ReplyCallBack extends AjaxCallBack<Object> {
		final Handler handler;
		final Bundle data;
		final int what;

		ReplyCallBack(Handler handler, Bundle data, int what) {
			this.handler = handler;
			this.data = data;
			this.what = what;
		}

		@Override
		public void onSuccess(Object body) {
			JSONObject obj;
			try {
				// The body is turned into text with String.valueOf before parsing; invalid JSON
				// becomes a failure object carrying the parser's message.
				obj = new JSONObject(String.valueOf(body));
			} catch (JSONException e) {
				obj = failure(e.getMessage());
			}
			deliver(obj);
		}

		@Override
		public void onFailure(Throwable t, int errorNo, String strMsg) {
			deliver(failure(strMsg));
		}

		/**
		 * Builds the same res and msg shape that successful replies use, with res set to 0.
		 */
		private JSONObject failure(String reason) {
			JSONObject obj = new JSONObject();
			try {
				obj.put("res", 0);
				obj.put("msg", reason);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return obj;
		}

		private void deliver(JSONObject obj) {
			// With no handler the reply is dropped, which fits fire-and-forget calls.
			if (handler == null) {
				return;
			}
			// obtainMessage sets what and obj on a Message from the handler's pool.
			Message msg = handler.obtainMessage(what, obj);
			if (data != null) {
				msg.setData(data);
			}
			handler.sendMessage(msg);
		}
	}
}
