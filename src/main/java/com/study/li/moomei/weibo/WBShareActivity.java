/*
 * Shares a web page to Weibo. The launching intent supplies url, title and description, and the
 * activity builds a webpage message with the launcher icon as its thumbnail. It sends the message
 * through the Weibo share API and then waits for the Weibo client's reply. handleWeiboResponse
 * delivers that reply, from onNewIntent or, after recreation, from onCreate. onResponse then
 * finishes the activity and sets RESULT_OK only for error code 0.
 */
package com.study.li.moomei.weibo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;

import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.study.li.moomei.R;

public class WBShareActivity extends Activity implements View.OnClickListener,
		IWeiboHandler.Response {

	/** 微博分享接口实例 */
	private IWeiboShareAPI mWeiboShareAPI = null;

	/**
	 * Read from the key_share_type extra, defaulting to 1 when the extra is absent.
	 */
	private int mShareType = 1;

	private String url;
	/** 分享的标题 */
	private String title;
	/** 分享的描述 */
	private String description;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_share);

		mShareType = getIntent().getIntExtra("key_share_type", 1);

		// 创建微博分享接口实例
		mWeiboShareAPI = WeiboShareSDK
				.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
		// 注册第三方应用到微博客户端中
		mWeiboShareAPI.registerApp();

		// A saved state means the activity was recreated while Weibo was open, so the reply
		// carried by the current intent is handled here.
		if (savedInstanceState != null) {
			// Activity 被重建时，处理当前 Intent 中微博客户端返回的数据
			mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		}

		url = getIntent().getStringExtra("url");
		title = getIntent().getStringExtra("title");
		// The extra key is spelled desciption, and senders must use that exact key or description
		// stays null.
		description = getIntent().getStringExtra("desciption");
		// Sending only on a fresh start keeps a recreated activity from opening the Weibo share
		// screen a second time.
		if (savedInstanceState == null) {
			shareWebpage(title, description, url);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 从当前应用唤起微博并进行分享后，返回到当前应用时，需要在此处调用该函数
		// 来接收微博客户端返回的数据
		mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

	@Override
	public void onClick(View v) {}
	
	// 该方法是IWeiboHandler.Response实现
	@Override
	public void onResponse(BaseResponse baseResponse) {
		// Only code 0 sets RESULT_OK; any other code leaves Android's default RESULT_CANCELED
		// before the activity closes.
		switch (baseResponse.errCode) {
		case 0:
			this.setResult(Activity.RESULT_OK);
			break;
		default:
			break;
		}
		finish();
	}

	private void shareWebpage(String title, String description, String url) {
		// 初始化微博的分享消息
		WeiboMessage weiboMessage = new WeiboMessage();
		weiboMessage.mediaObject = buildWebpageObject(title, description, url);

		// 初始化从第三方到微博的消息请求
		SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
		// 用transaction唯一标识一个请求
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.message = weiboMessage;

		// 发送请求消息到微博，唤起微博分享界面
		mWeiboShareAPI.sendRequest(this, request);
	}

	/**
	 * 创建多媒体（网页）消息对象。
	 * 
	 * @return 多媒体（网页）消息对象。
	 */
	private WebpageObject buildWebpageObject(String title, String description,
			String url) {
		WebpageObject mediaObject = new WebpageObject();
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = title;
		mediaObject.description = description;

		// 设置 Bitmap 类型的图片到网页对象里
		mediaObject.setThumbImage(BitmapFactory.decodeResource(getResources(),
				R.mipmap.ic_launcher));
		mediaObject.actionUrl = url;
		mediaObject.defaultText = "Webpage 默认文案";
		return mediaObject;
	}
}
