package com.study.li.moomei.fashion;

import com.study.li.moomei.model.Fashion;
import com.study.li.moomei.view.ChooseView;

class FashionChooseListener2 implements ChooseView.ChooseListener {

	final FashionListAdapter2 adapter;
	private final Fashion fashion;

	FashionChooseListener2(FashionListAdapter2 adapter, Fashion fashion) {
		this.adapter = adapter;
		this.fashion = fashion;
	}

	@Override
	public void onChoose(int index) {
		adapter.vote(fashion, 0);
	}

}
