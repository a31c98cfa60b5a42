/*
 * Opens SettingActivity from the nav bar's right button for a result with code 69665, which the
 * fragment's onActivityResult answers by finishing its activity.
 */
package com.study.li.moomei.fashion;

import android.content.Intent;
import android.view.View;

import com.study.li.moomei.SettingActivity;

class SettingClickListener implements View.OnClickListener {

	final FashionListFragment fragment;

	SettingClickListener(final FashionListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(fragment.getActivity(),
				SettingActivity.class);
		fragment.startActivityForResult(intent,
				69665);
	}
}
