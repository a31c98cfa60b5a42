/*
 * Handler subclass whose only addition is a constructor taking a Context, which it doesn't store.
 */
package com.study.li.moomei.http;

import android.content.Context;
import android.os.Handler;

/**
 * 接收HttpRequester结果的Handler基类
 */
public class ActivityHandler extends Handler {
	public ActivityHandler(Context context) {
	}
}
