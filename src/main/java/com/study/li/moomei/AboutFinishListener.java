/*
 * Click listener that closes the About screen by finishing the AboutActivity it was built with.
 */
package com.study.li.moomei;

import android.view.View;

class AboutFinishListener implements View.OnClickListener {
	final AboutActivity activity;
	AboutFinishListener(AboutActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
