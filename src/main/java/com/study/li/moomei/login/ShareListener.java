/*
 * Logs each share outcome through Logger.error only, so nothing appears while Logger.errorEnabled
 * is false, which is its default.
 */
package com.study.li.moomei.login;

import com.study.li.moomei.util.Logger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class ShareListener implements IUiListener {
	final QqShare owner;

	ShareListener(QqShare owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel() {
		Logger.error("测试url");

	}

	@Override
	public void onComplete(Object response) {
		Logger.error("测试url完成");

	}

	@Override
	public void onError(UiError error) {
		Logger.error("测试url错误");
	}

}
