/*
 * Try-on screen that pages through the goods kept in MessageStore and shows a server-made try-on
 * photo for each one. onCreate starts TryLoadTask on a background thread, builds the pager, then
 * uploads the user's photo for page 0, waiting for that thread first. Later pages ask the server
 * for a try photo when selected, or reuse the url saved on their TryGoods. Both requests share
 * code 4113, so handleMessage shows the returned image in the ImageView kept for that response's
 * page, saves the image to the image folder and stores the url.
 */
package com.study.li.moomei;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.study.li.moomei.http.HttpRequester;
import com.study.li.moomei.http.MessageStore;
import com.study.li.moomei.model.TryGoods;
import com.study.li.moomei.util.BitmapUtil;
import com.study.li.moomei.util.ImageOptions;
import com.study.li.moomei.util.Logger;
import com.study.li.moomei.util.PathUtil;
import com.study.li.moomei.util.ToastUtil;
import com.study.li.moomei.view.CustomDialog;
import com.study.li.moomei.view.NavBar;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.annotation.view.ViewInject;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class TryActivity extends BaseActivity implements View.OnClickListener {
	private TryPagerAdapter pagerAdapter;
	@ViewInject(id = R.id.viewpager)
	private ViewPager viewPager;
	
	/**
	 * Page last reported by onPageSelected; the product detail button opens the goods at this
	 * index. It starts at 0, the first page.
	 */
	private int currentPosition = 0;
	private TextView shareView, productDetailView;
	/**
	 * Filled from MessageStore in onCreate before the pager is built, since getCount and every
	 * page lookup read it.
	 */
	private List<TryGoods> tryGoodsList = null;
	/**
	 * Maps each page position to that page's ImageView. Pages add themselves when instantiated and
	 * remove themselves when destroyed, so a lookup for a page not currently built gives null.
	 */
	private final Map<Integer, View> imageViews = Collections.synchronizedMap(new HashMap<Integer, View>());
	
	private DisplayImageOptions displayOptions;
	private CustomDialog loadingDialog;
	
	String filePath;

	/**
	 * Created with the activity and started once in onCreate; a Thread can be started only once,
	 * and uploadPhoto joins it.
	 */
	private Thread loadThread = new Thread(new TryLoadTask(this));

	String savedImagePath;
	
	/**
	 * Image loader listener that, once a try photo has loaded, writes it to the image folder under
	 * a name that carries the tryId it was built with.
	 */
	private class ImageSaveListener implements ImageLoadingListener {
		int tryId;
		
		ImageSaveListener(int tryId) {
			this.tryId = tryId;
		}
		@Override
		public void onLoadingStarted(String imageUri, View view) {
			
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			// the saved file name carries the try id after '#'
			savedImagePath = PathUtil.getImageDir() + imageUri.substring(imageUri.lastIndexOf("/"), imageUri.lastIndexOf(".")) + "#" + tryId +  ".jpg";
			File savedImage = new File(savedImagePath);
			// An existing file is left alone, so loading the same image again neither rewrites it
			// nor notifies the gallery again.
			if (!savedImage.exists()) {
				BitmapUtil.saveBitmap(loadedImage, savedImagePath);
				BitmapUtil.notifyGallery(TryActivity.this, new File(savedImagePath));
			}
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			
		}		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		filePath = getIntent().getStringExtra("filepath");
		// Started before the layout is set, so the background task runs while the views are being
		// built.
		loadThread.start();
		setContentView(R.layout.activity_try);
		displayOptions = ImageOptions.getOptionsWithPlaceholder();
		initNavBar();
		initViews();
		// Must come before initPager, because the adapter's page count is taken from this list.
		tryGoodsList = MessageStore.getInstance(app).getTryGoods();
		initPager();
		
		// Uploads the photo for the first page; this needs a non-empty goods list, since
		// uploadPhoto reads item 0.
		uploadPhoto(0, imageViews.get(0), filePath);
	} 
	
	private void initNavBar() {
		NavBar navBar = (NavBar) findViewById(R.id.navbar);
		navBar.setLeftClick(new TryCloseListener(this));
		navBar.showLeft();
	}

	private void initViews() {
		shareView = (TextView) findViewById(R.id.sharetry);
		shareView.setOnClickListener(this);
		
		productDetailView = (TextView) findViewById(R.id.prodetail);
		productDetailView.setOnClickListener(this);
	}
	
	private void initPager() {
		// Builds the adapter only once; it serves both as the pager adapter and as the page-change
		// listener.
		if (pagerAdapter == null) {
			pagerAdapter = new TryPagerAdapter(getLayoutInflater());
			viewPager.setAdapter(pagerAdapter);
			viewPager.setOnPageChangeListener(pagerAdapter);
		}		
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
	
	private void uploadPhoto(final int position, final View view, String filePath) {
		showLoading(true, R.string.trying);
		
		// wait for the background task started in onCreate
		try {
			loadThread.join();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		AjaxParams params = new AjaxParams();
		
		// Customer and goods ids are sent as strings; goodsId comes from the goods at the given
		// position.
		params.put("customerId", "" + app.getCustomer().getId());
		params.put("goodsId", "" + this.tryGoodsList.get(position).getId());
		
		Bundle data = new Bundle();
		// Carried back with the response, so handleMessage knows which page the image belongs to.
		data.putInt("TRY_POSITION", position);
		
		// The file part is added only for a non-empty path. If the file can't be opened, the
		// exception is printed and the request still goes out without it.
		if (!TextUtils.isEmpty(filePath)) {
			try {				
				params.put("file", new File(filePath));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
		
		// Uses request code 4113, the same as requestTryPhoto, so both responses take the same
		// path in handleMessage.
		HttpRequester.getInstance(this).post("http://www.fitting-room.example/mobile/photoTry/uploadPhotoToMask", params, getHandler(), data, 4113);
	}
	
	/**
	 * Asks the server for a try photo of the goods at position without uploading a file; called
	 * when a selected page has no stored try photo.
	 */
	private void requestTryPhoto(int position, View view) {
		showLoading(true, R.string.trying);
		
		AjaxParams params = new AjaxParams();
		
		params.put("customerId", "" + app.getCustomer().getId());
		params.put("goodsId", "" + this.tryGoodsList.get(position).getId());
		
		Bundle data = new Bundle();
		data.putInt("TRY_POSITION", position);
		
		HttpRequester.getInstance(this).post("http://www.fitting-room.example/mobile/photoTry/tryPhoto", params, getHandler(), data, 4113);
	}
	
	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		// The loading dialog is hidden for every message, whatever its code, before the switch.
		showLoading(false, 0);
		switch (message.what) {
		case 4113:
			JSONObject response = (JSONObject) message.obj;
			// optInt yields 0 when res is missing or not a number, which leads to the try-failed
			// toast.
			int result = response.optInt("res");
			if (result == 1) {
				Logger.error(response.toString());
				try {
					String imgUrl = response.getJSONObject("data").getString("imgUrl");
					int tryId = response.getJSONObject("data").getInt("tryId");
					// Reads the position that uploadPhoto or requestTryPhoto put in the request
					// Bundle.
					int position = message.peekData().getInt("TRY_POSITION");
					ImageView imageView = (ImageView) imageViews.get(position);
					ImageLoader.getInstance().displayImage(imgUrl, imageView, displayOptions, new ImageSaveListener(tryId));
					TryGoods goods = tryGoodsList.get(position);
					// Storing the url on the goods and saving it lets onPageSelected show this
					// photo again without a new request.
					goods.setTryPhoto(imgUrl);
					MessageStore.getInstance(app).saveTryGoods(goods);
				} catch (Exception e) {
					ToastUtil.showToastRes(this, R.string.tryfail);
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
		case R.id.prodetail:
			// The null check covers a goods list that did not load; currentPosition picks the
			// goods being shown.
			if (tryGoodsList != null) {
				openProductDetail(tryGoodsList.get(currentPosition).getId());
			}
			break;
		case R.id.sharetry:
			showShareDialog();
			break;
		}
	}

	private void openProductDetail(int proId) {
		Intent intent = new Intent(this, ProductDetailActivity.class);
		intent.putExtra("productId", proId);
		startActivity(intent);
	}
	
	/**
	 * Acts as both adapter and page listener: it builds one page view per position, tracks that
	 * page's ImageView in imageViews, and on selection either loads or requests the page's try
	 * photo.
	 */
	private class TryPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener {

		LayoutInflater inflater;

		private TryPagerAdapter(LayoutInflater inflater) {
			this.inflater = inflater;
		}

		@Override
		public int getCount() {
			// Zero pages while the goods list is null.
			return tryGoodsList != null ? tryGoodsList.size() : 0;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A fresh view is inflated on each call, so a page rebuilt after being destroyed gets
			// a new ImageView that replaces its map entry.
			View view = inflater.inflate(R.layout.tryfragment_show, null);
			ImageView imageView = (ImageView) view.findViewById(R.id.show);
			imageViews.put(position, imageView);
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			imageViews.remove(position);
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself, so an identity check is the match
			// test.
			return view == object;
		}

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Updates currentPosition, then shows the stored try photo if the goods has one, or
			// else sends requestTryPhoto. Page 0 also gets its photo from the upload started in
			// onCreate.
			TryGoods goods = tryGoodsList.get(position);
			String imgUrl = goods.getTryPhoto();
			currentPosition = position;
			ImageView view = (ImageView) imageViews.get(position);
			if (!TextUtils.isEmpty(imgUrl)) {
				ImageLoader.getInstance().displayImage(imgUrl, view, displayOptions, null);
			} else {
				requestTryPhoto(position, view);
			}
		}

	}

	/**
	 * Builds a new share dialog on each call; each action listener is given the dialog so it can
	 * close it.
	 */
	private void showShareDialog() {

		View view = getLayoutInflater().inflate(R.layout.sharedialog, null);
		CustomDialog shareDialog = new CustomDialog(TryActivity.this, view);
		
		Button cancelButton = (Button) view.findViewById(R.id.btn_custom_dialog_cancel);
		ImageView friendView = (ImageView) view.findViewById(R.id.weixin);
		ImageView momentsView = (ImageView) view.findViewById(R.id.friendcircle);
		
		friendView.setOnClickListener(new TryShareFriendListener(this, shareDialog));
		momentsView.setOnClickListener(new TryShareMomentsListener(this, shareDialog));		
		cancelButton.setOnClickListener(new TryDismissListener(this, shareDialog));
		
		shareDialog.show();

	}
}
