/*
 * Shows short toasts, either from a string or from a string resource id resolved through the given
 * context.
 */
package com.study.li.moomei.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

	public static void showToast(Context ct,String text){
		
		Toast.makeText(ct, text, Toast.LENGTH_SHORT).show();
		
	}
	public static void showToastRes(Context ct,int id){
		
		Toast.makeText(ct, ct.getString(id), Toast.LENGTH_SHORT).show();
		
	}
}
