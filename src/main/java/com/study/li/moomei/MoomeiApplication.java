/*
 * Application object created before any activity. It publishes itself to AppSession, configures
 * the image loader to fetch through the backend-aware downloader, and loads the local dictionary.
 * It also holds the logged-in user and the badge listener that message-count forwarders read.
 */
package com.study.li.moomei;

import android.app.Application;
import android.os.Handler;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.study.li.moomei.fashion.FashionFragment;
import com.study.li.moomei.http.BackendImageDownloader;
import com.study.li.moomei.manager.AttributeManager;
import com.study.li.moomei.model.User;

public class MoomeiApplication extends Application {

	public interface MessageCountListener {
		void onMessageCountChanged(int count);
	}

	// 登录用户
	private User user;

	// 三方登录结果的处理者
	public Handler messageHandler;

	// 未读消息数
	public int messageCount;

	private FashionFragment.BadgeListener badgeListener;

	@Override
	public void onCreate() {
		super.onCreate();
		// This must run first: AppSession.getUser and setUser go through this reference.
		AppSession.app = this;
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.imageDownloader(new BackendImageDownloader(this)).build();
		ImageLoader.getInstance().init(config);
		AttributeManager.getInstance().load(this);
	}

	public User getCustomer() {
		return user;
	}

	/**
	 * Returns the same field as getCustomer.
	 */
	public User getCurrentUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public void setBadgeListener(FashionFragment.BadgeListener listener) {
		badgeListener = listener;
	}

	/**
	 * Builds a new forwarder on each call with the badge listener as it is now. It stays null
	 * until setBadgeListener runs.
	 */
	public MessageCountListener getMessageCountListener() {
		return new MessageCountForwarder(badgeListener);
	}
}
