/*
 * Static access to the logged-in user kept on the application object, plus two process-wide
 * counters. getUser returns null until MoomeiApplication.onCreate has set app; setUser needs app
 * to be set.
 */
package com.study.li.moomei;

import com.study.li.moomei.model.User;

/**
 * 当前会话：登录用户保存在MoomeiApplication中，这里是静态入口
 */
public class AppSession {
	static MoomeiApplication app;

	// 购物车商品数
	public static int cartCount;

	// 支付来源，2表示从确认订单页发起的微信支付
	public static int payFrom;

	public static User getUser() {
		return app == null ? null : app.getCustomer();
	}

	public static void setUser(User user) {
		app.setUser(user);
	}

	public static boolean isLoginRequired() {
		return getUser() == null;
	}
}
