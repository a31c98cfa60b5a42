/*
 * Counterpart of BaseActivity for support-library fragment activities: sets app in onCreate and
 * holds a handler built from this activity, with handleMessage left empty to override.
 */
package com.study.li.moomei;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

public abstract class BaseFragmentActivity extends FragmentActivity {
	public MoomeiApplication app;
	private Handler handler = new ActivityMessageHandler(this,this);
	public void handleMessage(Message msg) {}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (MoomeiApplication) getApplication();
	}
}
