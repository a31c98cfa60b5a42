/*
 * Base for the afinal activities: gives each subclass the application object and one handler, with
 * an empty handleMessage for subclasses to override.
 */
package com.study.li.moomei;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import net.tsz.afinal.FinalActivity;

public abstract class BaseActivity extends FinalActivity {
	public MoomeiApplication app;
	private Handler handler = new BaseActivityHandler(this,this);
	
	public Handler getHandler() {
		return handler;
	}
	public void handleMessage(Message msg) {}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// app stays null until this runs, so subclasses use it only after calling super.onCreate.
		app = (MoomeiApplication) getApplication();
	}
	
}
