/*
 * Choice listener for one fashion item in FashionListAdapter. Every choice calls voteItem with 0,
 * whatever index was chosen.
 */
package com.study.li.moomei.fashion;

import com.study.li.moomei.model.Fashion;
import com.study.li.moomei.view.ChooseView;

class FashionListChooseListener implements ChooseView.ChooseListener {

	final FashionListAdapter adapter;
	private final Fashion fashion;

	FashionListChooseListener(FashionListAdapter listener, Fashion fashion) {
		this.adapter = listener;
		this.fashion = fashion;
	}

	@Override
	public void onChoose(int index) {
		adapter.voteItem(fashion, 0);
	}

}
