/*
 * Displays a photo decoded from a file path passed in the intent and offers delete and share
 * actions through custom dialogs. Each tappable view gets a listener that holds this activity.
 * showDeleteDialog and showShareDialog inflate a dialog layout, wire its buttons to listeners that
 * also receive the dialog so they can dismiss it, then show it.
 */
package com.study.li.moomei;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.study.li.moomei.view.CustomDialog;
import com.study.li.moomei.view.NavBar;

public class CheckPhotoActivity extends Activity implements View.OnClickListener{
	Bitmap photo = null;
	String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phptocheck);
		url = getIntent().getStringExtra("URL");
		// Decoded once here; if the file can't be decoded, decodeFile returns null and the image
		// view shows nothing.
		photo = BitmapFactory.decodeFile(url);
		initViews();
	}
	
	private void initViews() {
		NavBar navBar = (NavBar) findViewById(R.id.navbar);
		navBar.init();
		navBar.settTitleName(R.string.mytryphoto);
		navBar.setLeftClick(new CheckPhotoFinishListener(this));
		ImageView imageView = (ImageView) findViewById(R.id.photo);
		imageView.setImageBitmap(photo);
		// Tapping the photo itself has its own listener, separate from the nav bar's back action.
		imageView.setOnClickListener(new CheckPhotoExitListener(this));
		ImageView deleteButton = (ImageView) findViewById(R.id.delete);
		deleteButton.setOnClickListener(new CheckPhotoDeleteDialogListener(this));
		ImageView shareButton = (ImageView) findViewById(R.id.share);
		shareButton.setOnClickListener(new CheckPhotoShareDialogListener(this));
	}

	@Override
	public void onClick(View v) {}
	
	final void showDeleteDialog() {
		//初始化自定义Dialog对象
		View deleteView = getLayoutInflater().inflate(R.layout.dialog_delete, null);
		// The dialog is handed to both button listeners so whichever is pressed can close it.
		final CustomDialog cd = new CustomDialog(this,deleteView);
		TextView ok = (TextView)deleteView.findViewById(R.id.ok);
		ok.setOnClickListener(new CheckPhotoDeleteListener(this,cd));
		Button cancle = (Button) deleteView.findViewById(R.id.btn_custom_dialog_cancel);
		cancle.setOnClickListener(new CheckPhotoDialogDismissListener(this,cd));
		cd.show();
	}
	
	final void showShareDialog() {
		View shareView = getLayoutInflater().inflate(R.layout.sharedialog,null);
		final CustomDialog cd = new CustomDialog(this,shareView);
		Button cancle = (Button) shareView.findViewById(R.id.btn_custom_dialog_cancel);
		ImageView weixinShare = (ImageView) shareView.findViewById(R.id.weixin);
		weixinShare.setOnClickListener(new CheckPhotoWeixinShareListener(this,cd));
		ImageView friendcircleShare = (ImageView) shareView.findViewById(R.id.friendcircle);
		friendcircleShare.setOnClickListener(new CheckPhotoMomentsShareListener(this,cd));
		cancle.setOnClickListener(new CheckPhotoDialogCancelListener(this,cd));
		cd.show();
	}

}
