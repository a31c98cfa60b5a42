/*
 * Signs a user in with a phone number and password, or hands off to third-party login helpers. The
 * login button is enabled only when both fields have text. Pressing it posts the credentials, and
 * the reply comes back to handleMessage under code 4096. On success the user is saved both in
 * AppSession and in stored prefs, then MainActivity opens and this screen finishes.
 */
package com.study.li.moomei;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.study.li.moomei.http.HttpRequester;
import com.study.li.moomei.model.User;
import com.study.li.moomei.login.QqLogin;
import com.study.li.moomei.util.ToastUtil;
import com.study.li.moomei.util.UserPrefs;
import com.study.li.moomei.weibo.WeiboAuthHelper;
import com.study.li.moomei.wxapi.WXLoginSender;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 登陆界面
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener
{

	@ViewInject(id = R.id.phonenumer)
	EditText phoneNumberInput;
	@ViewInject(id = R.id.password)
	EditText passwordInput;
	/**
	 * click names loginbtnClick, so the button is bound to that public method by name, and
	 * renaming the method would break the binding.
	 */
	@ViewInject(id = R.id.login, click = "loginbtnClick")
	private Button loginButton;

	private Context context;

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case 4096:
				JSONObject responseBody = (JSONObject) msg.obj;
				// Any res other than 1 gives the same error toast.
				if (responseBody.optInt("res") == 1)
				{
					// The user is read from the response's customer field, not from data.
					User user = new Gson().fromJson(responseBody.optString("customer"), User.class);
					AppSession.setUser(user);
					UserPrefs.saveUser(getApplicationContext(), user);
					startActivity(new Intent(LoginActivity.this, MainActivity.class));
					// Finishing takes the login screen off the back stack, so Back from
					// MainActivity does not return here.
					finish();
				}
				else
				{
					ToastUtil.showToast(context, "登陆错误");
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);

		context = this;
		// initListeners reads the injected input fields, so they must already be set once
		// setContentView returns.
		initListeners();
		initViews();
	}

	private void initViews()
	{
		// INVISIBLE hides the back control but keeps its space in the layout.
		findViewById(R.id.back).setVisibility(View.INVISIBLE);
		findViewById(R.id.camera).setOnClickListener(new LoginRegisterClickListener(this));
		findViewById(R.id.loginqq).setOnClickListener(this);
		findViewById(R.id.loginwx).setOnClickListener(this);
		findViewById(R.id.loginweibo).setOnClickListener(this);
	}

	public void loginbtnClick(View view)
	{
		AjaxParams params = new AjaxParams();
		params.put("phoneNum", phoneNumberInput.getText().toString());
		params.put("password", passwordInput.getText().toString());
		// The request code 4096 passed here is the one handleMessage matches.
		HttpRequester.getInstance(getApplicationContext()).request("https://www.shop.example/mobile/customer/login",
				params, getHandler(), false, 4096);
	}

	private void initListeners()
	{
		ImageView clearPhoneNumber = (ImageView) findViewById(R.id.delete);
		ImageView clearPassword = (ImageView) findViewById(R.id.deletep);
		clearPhoneNumber.setOnClickListener(new LoginClearAccountListener(this));
		clearPassword.setOnClickListener(new LoginClearPasswordListener(this));
		phoneNumberInput.addTextChangedListener(new LoginAccountWatcher(this, clearPhoneNumber));
		passwordInput.addTextChangedListener(new LoginPasswordWatcher(this, clearPassword));
		// Sets the button's starting state from whatever the fields hold when the screen opens.
		displayLogin(phoneNumberInput.getText().toString(), passwordInput.getText().toString());
	}

	/**
	 * Either field being empty gives the disabled background, gray text and no clicks; both filled
	 * gives the clicked background and white text.
	 */
	void displayLogin(CharSequence phoneNumber, CharSequence password)
	{
		if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(password))
		{
			loginButton.setClickable(false);
			loginButton.setBackgroundResource(R.drawable.login_button_bg);
			loginButton.setTextColor(getResources().getColor(R.color.gray));
		}
		else
		{
			loginButton.setClickable(true);
			loginButton.setBackgroundResource(R.drawable.login_button_bg_click);
			loginButton.setTextColor(0xFFFFFFFF);
		}

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.loginqq:
				loginWithQq();
				break;
			case R.id.loginwx:
				loginWithWeixin();
				break;
			case R.id.loginweibo:
				loginWithWeibo();
				break;
			default:
				break;
		}
	}

	private void loginWithQq()
	{
		QqLogin qqLogin = new QqLogin(this);
		qqLogin.setCallback(new LoginQqAuthListener(this));
		qqLogin.login();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
	}

	private void loginWithWeixin()
	{
		new WXLoginSender().login(this);
	}

	private void loginWithWeibo()
	{
		WeiboAuthHelper weiboAuth = new WeiboAuthHelper(this);
		weiboAuth.authorize();
	}
}
