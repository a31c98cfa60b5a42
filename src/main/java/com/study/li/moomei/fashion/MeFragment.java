/*
 * Shows the account page: a title bar, the user's name and avatar, and a set of entries that each
 * open another activity when tapped. The fragment inflates its layout and wires click handlers in
 * onCreateView, then refreshes the profile on every onResume, so changes made in other screens
 * appear on return. All taps go through one onClick switch keyed on the view id. The profile and
 * address entries first check UserSession and send the user to the login screen when login is
 * needed.
 */
package com.study.li.moomei.fashion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.study.li.moomei.AboutActivity;
import com.study.li.moomei.AddressListActivity;
import com.study.li.moomei.AllOrderActivity;
import com.study.li.moomei.BaseFragment;
import com.study.li.moomei.CollectionActivity;
import com.study.li.moomei.LoginActivity;
import com.study.li.moomei.PersonInfoActivity;
import com.study.li.moomei.R;
import com.study.li.moomei.SettingActivity;
import com.study.li.moomei.model.User;
import com.study.li.moomei.util.ImageOptions;
import com.study.li.moomei.view.NavBar;

public class MeFragment extends BaseFragment implements View.OnClickListener{
	
	private NavBar navBar = null;
	
	private LinearLayout personLayout;
	
	private TextView settingText;
	
	/**
	 * Kept as a field, unlike the entry labels, because showUserInfo rewrites it on every resume.
	 */
	private TextView nameText;
	
	private ImageView headIcon;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.mefragment, null);
		
		initViews(view);
		// Runs after initViews so that nameText and headIcon exist before the first onResume calls
		// showUserInfo.
		initProfileViews(view);
		
		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	/**
	 * Only the person row and the entry labels get this fragment as their click listener; the
	 * entry labels stay local because nothing touches them after wiring.
	 */
	private void initViews(View view){
		
		navBar = (NavBar) view.findViewById(R.id.navbar);
		navBar.hideBackButton();
		navBar.settTitleName(R.string.me);
		
		personLayout = (LinearLayout) view.findViewById(R.id.person);
		personLayout.setOnClickListener(this);
		
		settingText = (TextView) view.findViewById(R.id.setting);
		settingText.setOnClickListener(this);
		
		TextView aboutText = (TextView) view.findViewById(R.id.about);
		aboutText.setOnClickListener(this);
		
		TextView addText = (TextView) view.findViewById(R.id.adress);
		addText.setOnClickListener(this);
		
		TextView collectText = (TextView) view.findViewById(R.id.collectgoods);
		collectText.setOnClickListener(this);
		
		TextView buyGoodText = (TextView) view.findViewById(R.id.havebuygoods);
		buyGoodText.setOnClickListener(this);
		
	}
	
	private void initProfileViews(View view){
		nameText = (TextView) view.findViewById(R.id.name);
		headIcon = (ImageView) view.findViewById(R.id.headicon);
	}
	
	/**
	 * With a current user, shows the user name and loads the avatar from the image host base
	 * followed by the user's head icon path, using a placeholder while it loads; with none, shows
	 * a fixed not-logged-in label and leaves the avatar view unchanged.
	 */
	private void showUserInfo(){
		User user = UserSession.getCurrentUser();
		if(user != null){
			nameText.setText(user.getUserName());
			ImageLoader.getInstance().displayImage("http://www.storefront.example/img"+user.getHeadIcon(), headIcon, ImageOptions.getOptionsWithPlaceholder());
		} else{
			nameText.setText("未登陆");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Refreshing here rather than once at creation makes a login or logout done in another
		// activity show up when this screen returns.
		showUserInfo();
	}
	
	private void openLoginPage(Context context){
		startActivity(new Intent(context, LoginActivity.class));
	}

	@Override
	public void onClick(View v) {
		// Profile and address are gated by UserSession.needsLogin and open LoginActivity instead
		// when it returns true; settings, about, collection and orders open without any login
		// check.
		switch(v.getId()){
		case R.id.person:
			if(UserSession.needsLogin()){
				openLoginPage(this.getActivity());
			} else{
				Intent intent = new Intent(this.getActivity(), PersonInfoActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.setting:
			Intent settingIntent = new Intent(this.getActivity(), SettingActivity.class);
			startActivity(settingIntent);
			break;
		case R.id.about:
			Intent aboutIntent = new Intent(this.getActivity(), AboutActivity.class);
			startActivity(aboutIntent);
			break;
		case R.id.adress:
			if(UserSession.needsLogin()){
				openLoginPage(this.getActivity());
			} else{
				Intent addressIntent = new Intent(this.getActivity(), AddressListActivity.class);
				startActivity(addressIntent);
			}
			break;
		case R.id.collectgoods:
			Intent collectionIntent = new Intent(this.getActivity(), CollectionActivity.class);
			startActivity(collectionIntent);
			break;
		case R.id.havebuygoods:
			Intent ordersIntent = new Intent(this.getActivity(), AllOrderActivity.class);
			startActivity(ordersIntent);
			break;
		default: break;
		}
	}
}
