/*
 * Click listener that closes the collection screen by finishing CollectionActivity.
 */
package com.study.li.moomei;

import android.view.View;

class CollectionFinishListener implements View.OnClickListener {
	final CollectionActivity activity;
	CollectionFinishListener(CollectionActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
	}
	
}
