/*
 * Completes the login chain: on a non-empty login result it stores the session values on the
 * owning QqLogin, then requests the user's profile.
 */
package com.study.li.moomei.login;

import org.json.JSONObject;

class LoginListener extends QqLogin.BaseLoginListener {
	final QqLogin owner;

	LoginListener(QqLogin owner) {
		owner.super();
		this.owner = owner;
	}

	@Override
	protected void onLoginResult(JSONObject values) {

		owner.saveLoginInfo(values);
		owner.fetchUserInfo();// 获取用户信息
	}
}
