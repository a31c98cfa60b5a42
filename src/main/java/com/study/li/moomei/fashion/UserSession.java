/*
 * Static aliases over AppSession. Static fields are inherited, so cartCount and payFrom here are
 * the same variables.
 */
package com.study.li.moomei.fashion;

import com.study.li.moomei.AppSession;
import com.study.li.moomei.model.User;

/**
 * 商城一侧对同一会话的称呼，购物车数量与AppSession共用
 */
class UserSession extends AppSession {

	static User getCurrentUser() {
		return getUser();
	}

	static boolean needsLogin() {
		return isLoginRequired();
	}
}
