/*
 * Single-product try-on screen: onCreate reads the photo path and product id from the Intent,
 * starts a TrySingleLoadTask thread and shows the loading dialog. uploadPhoto posts the customer
 * id, product id and photo file under request code 4113. handleMessage then closes the dialog and,
 * when res is 1, loads the returned image into the one ImageView. The share view opens a dialog
 * whose Weixin, moments and cancel listeners each receive that dialog.
 */
package com.study.li.moomei;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.study.li.moomei.http.HttpRequester;
import com.study.li.moomei.util.ImageOptions;
import com.study.li.moomei.util.Logger;
import com.study.li.moomei.util.ToastUtil;
import com.study.li.moomei.view.CustomDialog;
import com.study.li.moomei.view.NavBar;

import java.io.File;
import java.io.FileNotFoundException;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class TrySingleActivity extends BaseActivity implements View.OnClickListener {
	private TextView shareView, productDetailView;
	private DisplayImageOptions displayOptions;
	private CustomDialog loadingDialog;
	
	private ImageView imageView;
	/**
	 * Product id from the Intent extra proId, or -1 when the extra is absent; it is sent as
	 * goodsId on upload.
	 */
	private int proId;
	String cachedPath;
	String filePath;
	
	private ImageLoadingListener imageLoadListener = new TrySingleImageLoadListener(this);
	/**
	 * Started once in onCreate; uploadPhoto joins it before posting.
	 */
	private Thread loadThread = new Thread(new TrySingleLoadTask(this));
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		filePath = getIntent().getStringExtra("filepath");
		proId = getIntent().getIntExtra("proId", -1);
		loadThread.start();
		setContentView(R.layout.activity_single);
		displayOptions = ImageOptions.getOptionsWithPlaceholder();
		initNavBar();
		initViews();
		// 照片处理完后由TrySingleLoadTask在界面线程上传
		showLoading(true, R.string.trying);
	} 
	
	private void initNavBar() {
		NavBar navBar = (NavBar) findViewById(R.id.navbar);
		navBar.setLeftClick(new TrySingleCloseListener(this));
		navBar.showLeft();
	}

	private void initViews() {
		imageView = (ImageView) findViewById(R.id.tryimage);
		
		shareView = (TextView) findViewById(R.id.sharetry);
		shareView.setOnClickListener(this);
		
		productDetailView = (TextView) findViewById(R.id.prodetail);
		productDetailView.setOnClickListener(this);
	}
	
		
	/**
	 * One loading dialog is reused across calls. Hiding does nothing when the dialog was never
	 * created or is already closed, and resId is ignored when hiding.
	 */
	private void showLoading(boolean show, int resId) {
		if (show) {
			if (loadingDialog == null) {
				loadingDialog = new CustomDialog(this, true);
			}
			loadingDialog.setMessage(resId);
			loadingDialog.show();
		} else {
			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
		}
	}
	
	/**
	 * Posts to the same mask upload endpoint as TryActivity under request code 4113; position only
	 * travels in the request Bundle.
	 */
	void uploadPhoto(final int position, String filePath) {
		showLoading(true, R.string.trying);
		
		// the background task started in onCreate has finished processing: this returns at once
		try {
			loadThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		AjaxParams params = new AjaxParams();
		
		params.put("customerId", "" + app.getCustomer().getId());
		params.put("goodsId", "" + this.proId);
		
		Bundle data = new Bundle();
		data.putInt("TRY_POSITION", position);
		
		// The file part is added only for a non-empty path. A FileNotFoundException is printed,
		// and the request is then sent without the file.
		if (!TextUtils.isEmpty(filePath)) {
			try {				
				params.put("file", new File(filePath));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		HttpRequester.getInstance(this).post("http://www.fitting-room.example/mobile/photoTry/uploadPhotoToMask", params, getHandler(), data, 4113);

	}
	
	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		// Every message closes the loading dialog opened in onCreate and in uploadPhoto.
		showLoading(false, 0);
		switch (message.what) {
		case 4113:
			JSONObject response = (JSONObject) message.obj;
			// A missing res reads as 0 and leads to the try-failed toast.
			int result = response.optInt("res");
			if (result == 1) {
				Logger.error(response.toString());
				try {
					String imgUrl = response.getJSONObject("data").getString("imgUrl");					
					// The result goes to the single ImageView, with TrySingleImageLoadListener
					// passed to the loader as its listener.
					ImageLoader.getInstance().displayImage(imgUrl, imageView, displayOptions, imageLoadListener);
				} catch (Exception e) {

				}
			} else {
				ToastUtil.showToastRes(this, R.string.tryfail);
			}
			break;
		default:
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sharetry:
			showShareDialog();
			break;
		}
	}

	/**
	 * Builds a new share dialog on each call; the Weixin, moments and cancel listeners each get
	 * the dialog so they can close it.
	 */
	private void showShareDialog() {
		View view = getLayoutInflater().inflate(R.layout.sharedialog, null);
		CustomDialog shareDialog = new CustomDialog(this, view);
		
		Button cancelButton = (Button) view.findViewById(R.id.btn_custom_dialog_cancel);
		ImageView friendView = (ImageView) view.findViewById(R.id.weixin);
		ImageView momentsView = (ImageView) view.findViewById(R.id.friendcircle);
		
		friendView.setOnClickListener(new TrySingleShareFriendListener(this, shareDialog));
		momentsView.setOnClickListener(new TrySingleShareMomentsListener(this, shareDialog));		
		cancelButton.setOnClickListener(new TrySingleDismissListener(this, shareDialog));
		
		shareDialog.show();

	}
}
