/*
 * Choice listener for one fashion item in FashionAdapter. Any choice submits a vote for that item
 * with value 0, whatever index was chosen.
 */
package com.study.li.moomei.fashion;

import com.study.li.moomei.model.Fashion;
import com.study.li.moomei.view.ChooseView;

class FashionAdapterChooseListener implements ChooseView.ChooseListener {

	final FashionAdapter adapter;
	private final Fashion fashion;

	FashionAdapterChooseListener(FashionAdapter adapter, Fashion fashion) {
		this.adapter = adapter;
		this.fashion = fashion;
	}

	@Override
	public void onChoose(int index) {
		adapter.submitVote(fashion, 0);
	}

}
