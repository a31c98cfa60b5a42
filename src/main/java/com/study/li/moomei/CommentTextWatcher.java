/*
 * Text watcher for one review field. After every edit it sends the field's full current text to
 * the outer activity's updateReview, keyed by the order item's product value.
 */
package com.study.li.moomei;

import android.text.Editable;
import android.text.TextWatcher;

import com.study.li.moomei.model.OrderItem;

class CommentTextWatcher implements TextWatcher {
	final CommentActivity.ReviewListAdapter reviewAdapter;
	private final OrderItem orderItem;
	CommentTextWatcher(CommentActivity.ReviewListAdapter reviewAdapter, OrderItem orderItem) {
		this.reviewAdapter = reviewAdapter;
		this.orderItem = orderItem;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
		
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}
		
	@Override
	public void afterTextChanged(Editable s) {
		// The whole text is passed each time rather than the changed range, so the last call holds
		// the final review.
		String reviewText = s.toString();
		Integer uniqueId = orderItem.getProduct();
		reviewAdapter.outer.updateReview(uniqueId, reviewText);
	}
}
