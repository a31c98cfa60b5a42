/*
 * Choice listener for one fashion item in MyFashionListAdapter. Every choice calls vote with 0,
 * whatever index was chosen.
 */
package com.study.li.moomei.fashion;

import com.study.li.moomei.model.Fashion;
import com.study.li.moomei.view.ChooseView;

class MyFashionListChooseListener implements ChooseView.ChooseListener {

	final MyFashionListAdapter adapter;
	private final Fashion fashion;

	MyFashionListChooseListener(MyFashionListAdapter adapter, Fashion fashion) {
		this.adapter = adapter;
		this.fashion = fashion;
	}

	@Override
	public void onChoose(int index) {
		adapter.vote(fashion, 0);
	}

}
