/*
 * Posted to the main thread when WeChat login fails; it shows a failure toast and closes the entry
 * activity.
 */
package com.study.li.moomei.wxapi;

import android.widget.Toast;

class LoginFailedTask implements Runnable{
	final LoginTask loginTask;
	LoginFailedTask(LoginTask loginTask) {  
		this.loginTask = loginTask;
	}
	
	@Override
	public void run() { 
		Toast.makeText(loginTask.activity, "微信登陆失败", Toast.LENGTH_LONG).show();
		loginTask.activity.finish();
	}
}
