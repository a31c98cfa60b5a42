/*
 * A static logging front end that tags each message with the calling class, method and line. A
 * message goes to the LogSink when one is set, and to android.util.Log otherwise. Each level has
 * its own switch, and error output is off by default.
 */
package com.study.li.moomei.util;

import android.text.TextUtils;
import android.util.Log;

public class Logger {
	public static LogSink sink ; 
	public static String tag = "";
	public static boolean verboseEnabled = true;
	public static boolean errorEnabled = false;
	public static boolean infoEnabled = true;
	public static boolean traceEnabled = true;
	public static boolean warnEnabled = true;
	public static boolean wtfEnabled = true;

	private static String formatLocation(StackTraceElement stack) {
		String className = stack.getClassName();
		className = className.substring(className.lastIndexOf(".") + 1);
		String location = String.format("%s.%s(L:%d)", className,
				stack.getMethodName(), stack.getLineNumber());
		if (!TextUtils.isEmpty(tag)) {
			location = tag + ":" + location;
		}
		return location;
	}

	public static void error(String message) {

		if (errorEnabled) {
			StackTraceElement caller = callerElement();
			String location = formatLocation(caller);
			if (sink!= null) {
				sink.onError(location, message);
			} else {
				Log.e(location, message);
			}

		}
	}

	public static void info(String message) {
		if (infoEnabled) {
			StackTraceElement caller = callerElement();
			String location = formatLocation(caller);
			if (sink!= null) {
				sink.onInfo(location, message);
			} else {
				Log.i(location, message);
			}

		}
	}

	public static StackTraceElement callerElement() {
		StackTraceElement stacks[] = Thread.currentThread().getStackTrace();
		// A fixed frame depth that matches the call chain error or info, then callerElement;
		// calling it from any other depth reports a different frame.
		return stacks[4];
	}

	public interface LogSink {
		public void onInfo(String location, String message);

		public void onError(String location, String message);
	}
}
