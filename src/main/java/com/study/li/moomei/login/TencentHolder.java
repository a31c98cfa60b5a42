/*
 * Lazily creates one Tencent instance and returns it on every later call; the Application passed
 * first is the one used.
 */
package com.study.li.moomei.login;

import android.app.Application;

import com.tencent.tauth.Tencent;

public class TencentHolder {

	public static Tencent getInstance(Application app) {
		if (instance == null) {
			instance = Tencent.createInstance("YOUR_QQ_APP_ID", app);
		}
		return instance;
	}

	public static Tencent instance;
}
