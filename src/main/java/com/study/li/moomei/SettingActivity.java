/*
 * Settings screen. It shows the current user's name and avatar and two on/off switches, voice and
 * reply, drawn from UserPrefs. It also shows a cache size computed on a background thread and
 * delivered through SettingCacheHandler, plus rows for personal info, suggestions, about and
 * logout. Clicks on person and setting go through onClick; every other row has its own listener
 * class.
 */
package com.study.li.moomei;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.study.li.moomei.model.User;
import com.study.li.moomei.util.UserPrefs;
import com.study.li.moomei.view.NavBar;

public class SettingActivity extends BaseActivity implements View.OnClickListener {

	TextView collectText;
	TextView buyGoodsText;
	TextView cacheSizeText;

	private NavBar navBar;
	private LinearLayout personItem;
	private TextView settingItem;
	private ImageView headIcon;
	private TextView nameText;
	/**
	 * Created with the activity and passed to SettingCacheSizeTask, so the background thread can
	 * post the size back to this handler.
	 */
	private Handler cacheSizeHandler  = new SettingCacheHandler(SettingActivity.this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mefragment);
		// initViews must run first because refreshSwitches draws into collectText and
		// buyGoodsText, which initViews assigns.
		initViews();
		loadUser();
		refreshSwitches();
	}

	private void loadUser() {
		nameText = (TextView) findViewById(R.id.name);
		headIcon = (ImageView) findViewById(R.id.headicon);
		User user = app.getCustomer();
		if (user != null) {
			nameText.setText(user.getUserName());
			// A null or "http" avatar is passed as is; any other value is treated as a relative
			// path. For example, "/a.jpg" is appended to the image base URL.
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(user.getHeadIcon() == null || user.getHeadIcon().startsWith("http") ? user.getHeadIcon() : "http://www.app-server.example/img" + user.getHeadIcon(), headIcon);

		}else{
			nameText.setText("未登陆");
		}
	}
	private void refreshSwitches(){

		boolean isVoiceOn = UserPrefs.isVoiceEnabled(this);
		// setBounds is needed because setCompoundDrawables draws a drawable using its own bounds,
		// unlike the intrinsic-bounds variant.
		Drawable voiceDrawable = getResources().getDrawable(isVoiceOn ? R.mipmap.on :R.mipmap.off);
		voiceDrawable.setBounds(0, 0, voiceDrawable.getMinimumWidth(), voiceDrawable.getMinimumHeight());
		// The on/off icon goes in the right-hand slot of the row.
		collectText.setCompoundDrawables(null,null,voiceDrawable,null);

		boolean  isReplyOn = UserPrefs.isReplyEnabled(this);
		Drawable replyDrawable = getResources().getDrawable(isReplyOn ? R.mipmap.on: R.mipmap.off);
		replyDrawable.setBounds(0, 0, replyDrawable.getMinimumWidth(), replyDrawable.getMinimumHeight());
		buyGoodsText.setCompoundDrawables(null,null,replyDrawable,null);
	}


	private void initViews() {
		navBar = (NavBar) findViewById(R.id.navbar);
		navBar.init();
		navBar.settTitleName(R.string.setting);
		navBar.setLeftClick(new SettingCloseListener(SettingActivity.this));


		cacheSizeText = (TextView) findViewById(R.id.size);

		cacheSizeText.setOnClickListener(new SettingClearCacheListener(SettingActivity.this));
		personItem = (LinearLayout) findViewById(R.id.person);
		personItem.setOnClickListener(this);
		settingItem = (TextView) findViewById(R.id.setting);
		settingItem.setOnClickListener(this);

		TextView about = (TextView)findViewById(R.id.about);
		about.setOnClickListener(this);

		TextView adress = (TextView)findViewById(R.id.adress);
		adress.setOnClickListener(this);

		collectText = (TextView)findViewById(R.id.collectgoods);
		collectText.setOnClickListener(new SettingVoiceToggleListener(SettingActivity.this));

		buyGoodsText = (TextView)findViewById(R.id.havebuygoods);
		buyGoodsText.setOnClickListener(new SettingReplyToggleListener(SettingActivity.this));
		View exit = findViewById(R.id.exit);
		exit.setOnClickListener(new SettingLogoutListener(SettingActivity.this));

		// The cache size is read off the main thread and shown when the handler receives it.
		loadCacheSize(cacheSizeHandler);
		// This replaces the listener set on about earlier, so clicks on about go to
		// SettingAboutListener and never reach onClick.
		about.setOnClickListener(new SettingAboutListener(SettingActivity.this));

	}

	private void loadCacheSize(Handler handler){
		Runnable runnable = new SettingCacheSizeTask(SettingActivity.this,handler);
		new Thread(runnable).start();
	}


	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.person:
				startActivity(new Intent(this,PersonInfoActivity.class));
				break;
			case R.id.setting:
				startActivity(new Intent(this,SuggestionActivity.class));
				break;
		}



	}
}
