/*
 * Forwards unread-message counts to the badge listener captured when the forwarder was built.
 */
package com.study.li.moomei;

import com.study.li.moomei.fashion.FashionFragment;

/**
 * 把未读消息数交给首页的角标；首页尚未创建时不做任何事
 */
class MessageCountForwarder implements MoomeiApplication.MessageCountListener {
	final FashionFragment.BadgeListener badgeListener;

	MessageCountForwarder(FashionFragment.BadgeListener badgeListener) {
		this.badgeListener = badgeListener;
	}

	@Override
	public void onMessageCountChanged(int count) {
		if (badgeListener != null) {
			badgeListener.updateBadge(count);
		}
	}
}
