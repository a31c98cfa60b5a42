/*
 * Receives this app's callbacks from the WeChat client. onCreate and onNewIntent pass each intent
 * to the WeChat API, which calls onReq or onResp. For a login reply, onResp requires success and a
 * state equal to the one WXLoginSender stored. It then starts a LoginTask that calls
 * fetchUserByCode, which trades the code for a token and openid and then fetches the profile.
 * Other replies show a toast chosen by error code and close the activity.
 */
package com.study.li.moomei.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.study.li.moomei.R;
import com.study.li.moomei.model.User;
import com.study.li.moomei.http.HttpRequester;
import com.study.li.moomei.util.Logger;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;
	/**
	 * Built in a field initializer on the main thread, so anything posted here runs on the UI
	 * thread.
	 */
	Handler handler = new ResultHandler(this);
	/**
	 * Written by fetchUserInfo on the login thread and read by LoginTask after fetchUserByCode
	 * returns.
	 */
	String unionId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weixinshare);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Logger.error("onNewIntent");
		// Keeps getIntent in step with the newest intent.
		setIntent(intent);
		// 处理微信客户端发回的请求或响应
		api.handleIntent(intent, this);
	}

	// 微信发送请求到第三方应用时，会回调到该方法
	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		case ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX:
			onGetMessageRequest();
			break;
		case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
			showMessage((ShowMessageFromWX.Req) req);
			break;
		default:
			break;
		}
	}

	// 第三方应用发送到微信的请求处理后的响应结果，会回调到该方法
	@Override
	public void onResp(BaseResp resp) {
		if (resp instanceof SendAuth.Resp) {
			SendAuth.Resp loginResp = (SendAuth.Resp) resp;
			Logger.error(
					"onResp openid="
							+ loginResp.openId + " cpunry=" + loginResp.url);
			String code = loginResp.code;
			// 用户取消、拒绝，或state与发出的不符：不去换取用户信息
			if (resp.errCode == BaseResp.ErrCode.ERR_OK && WXLoginSender.state != null
					&& WXLoginSender.state.equals(loginResp.state)) {
				// Clearing the stored state makes it single-use, so a repeated reply with the same
				// state takes the failure path.
				WXLoginSender.state = null;
				new Thread(new LoginTask(this, code)).start();
			} else {
				// This LoginTask is never run; it only carries the activity to LoginFailedTask.
				handler.post(new LoginFailedTask(new LoginTask(this, code)));
			}
		} else {
			// Error codes map to messages, so ERR_USER_CANCEL gives errcode_cancel, and any code
			// other than the three listed gives errcode_unknown.
			int result = R.string.errcode_unknown;
			switch (resp.errCode) {
			case BaseResp.ErrCode.ERR_OK:
				result = R.string.errcode_success;
				break;
			case BaseResp.ErrCode.ERR_USER_CANCEL:
				result = R.string.errcode_cancel;
				break;
			case BaseResp.ErrCode.ERR_AUTH_DENIED:
				result = R.string.errcode_deny;
				break;
			default:
				result = R.string.errcode_unknown;
				break;
			}
			Toast.makeText(this, result, Toast.LENGTH_LONG).show();
			finish();
		}

	}

	private void onGetMessageRequest() {

	}

	private void showMessage(ShowMessageFromWX.Req req) {
		WXMediaMessage wxMsg = req.message;
		// The cast assumes a WXAppExtendObject; any other media type throws ClassCastException.
		WXAppExtendObject obj = (WXAppExtendObject) wxMsg.mediaObject;
		StringBuffer msg = new StringBuffer(); // 组织一个待显示的消息内容
		msg.append("description: ");
		msg.append(wxMsg.description);
		msg.append("\n");
		msg.append("extInfo: ");
		msg.append(obj.extInfo);
		msg.append("\n");
		msg.append("filePath: ");
		msg.append(obj.filePath);
	}

	User fetchUserByCode(String code) {
		// First step of the exchange: the code goes into the access_token request, whose JSON
		// reply must hold access_token and openid.
		String format = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=%s&secret=%s&code=%s&grant_type=authorization_code";
		User user = null;
		String access = String.format(format, "YOUR_WECHAT_APP_ID",
				"YOUR_WECHAT_APP_SECRET", code);
		String accessToken = fetchContent(access);
		try {
			JSONObject accessJson = new JSONObject(accessToken);
			String atoken = accessJson.getString("access_token");
			String openId = accessJson.getString("openid");
			user = fetchUserInfo(atoken, openId);
		} catch (JSONException e) {
			// A missing key or malformed reply leaves user null, which LoginTask treats as a
			// failed login.
			e.printStackTrace();
		}
		return user;
	}

	private String fetchContent(String url) {
		byte bytes[] = HttpRequester.fetchBytes(url);
		// Decodes with the platform default charset.
		return new String(bytes);
	}

	private User fetchUserInfo(String token, String openId) {
		String formart = "https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s";
		String url = String.format(formart, token, openId);
		String infoRes = fetchContent(url);
		User user = null;
		try {
			JSONObject infoJson = new JSONObject(infoRes);
			String nickname = infoJson.getString("nickname");
			String headImgUrl = infoJson.getString("headimgurl");
			// unionid is required; if it is absent, getString throws and null is returned even
			// though nickname and headimgurl were read.
			unionId = infoJson.getString("unionid");
			user = new User();
			user.setUserName(nickname);
			user.setHeadIcon(headImgUrl);
			Log.e("wxx", "nickname=" + nickname);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return user;
	}
}
