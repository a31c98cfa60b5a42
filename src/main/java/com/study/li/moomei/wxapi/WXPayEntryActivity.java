/*
 * Shows the result of a WeChat payment. onResp stores the error code and, for pay replies, shows
 * success with a confirm button, failure with the error text, or cancel with an immediate close.
 * When AppSession.payFrom is 2, the overridden finish then opens GeneralOrderActivity and passes
 * the stored code as the payresult extra.
 */
package com.study.li.moomei.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.study.li.moomei.AppSession;
import com.study.li.moomei.GeneralOrderActivity;
import com.study.li.moomei.MoomeiApplication;
import com.study.li.moomei.R;
import com.study.li.moomei.view.NavBar;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;
	private TextView resultText;
	private TextView confirmButton;
	/**
	 * Starts as user-cancel, so a finish before any pay reply reports cancel.
	 */
	private int errCode = BaseResp.ErrCode.ERR_USER_CANCEL;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		initViews();
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	private void initViews() {
		NavBar navBar = (NavBar) findViewById(R.id.navbar);
		navBar.init();
		//设置导航标题
		navBar.settTitleName(R.string.parresult);
		navBar.setLeftClick(new NavBackListener(this));
		resultText = (TextView) findViewById(R.id.result);
		confirmButton = (TextView) findViewById(R.id.button);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {

	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d("MicroMsg.SDKSample.WXPayEntryActivity", "onPayFinish, errCode = "
				+ resp.errCode);
		// Stored before the type check, so even a reply that is not a payment changes what finish
		// reports.
		errCode = resp.errCode;
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if (errCode == 0) {
				resultText.setText(R.string.pay_result_suc);
				confirmButton.setVisibility(View.VISIBLE);
				confirmButton.setOnClickListener(new ConfirmClickListener(this));
				
			} else if (errCode == -1) {
				// Code -1 is failure: the failure string plus errStr, or plus nothing when errStr
				// is null.
				String failText = getResources().getString(R.string.pay_result_fail);
				failText += resp.errStr==null?"":resp.errStr;
				resultText.setText(failText);
			} else {
				
				// Any other code, user cancel included, counts as cancelled and closes at once.
				resultText.setText(R.string.pay_result_cancel);
				finish();
			}
			
		}
	}

	@Override
	public void finish() {
		super.finish();
		MoomeiApplication app = (MoomeiApplication) getApplication();
		if(AppSession.payFrom == 2){
			Intent intent = new Intent(WXPayEntryActivity.this, GeneralOrderActivity.class);
			// With FLAG_ACTIVITY_SINGLE_TOP, a GeneralOrderActivity already on top gets the result
			// in onNewIntent instead of a new instance being created.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.putExtra("payresult", errCode);
			startActivity(intent);
		
		}
	}
}
