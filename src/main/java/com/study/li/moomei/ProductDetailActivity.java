/*
 * Shows one product's details: onCreate reads the product id from the intent and sends three HTTP
 * requests (details, try-on history, two random goods), each tagged with its own code.
 * handleMessage switches on those codes to fill the views, the image banner with its dot
 * indicator, the try-on photo row and the recommended grid. Clicks on favorite, buy now, add to
 * cart and the colour row send further tagged requests, and their results return through the same
 * switch. The goods field, favoriteState and the shared AppSession cart count tie these paths
 * together.
 */
package com.study.li.moomei;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.google.gson.Gson;
import com.study.li.moomei.model.AttributeColor;
import com.study.li.moomei.model.GoodImage;
import com.study.li.moomei.model.Goods;
import com.study.li.moomei.model.GoodsAttribute;
import com.study.li.moomei.model.TryPhoto;
import com.study.li.moomei.model.User;
import com.study.li.moomei.http.HttpRequester;
import com.study.li.moomei.util.ImageOptions;
import com.study.li.moomei.util.ToastUtil;
import com.study.li.moomei.view.BadgeView;
import com.study.li.moomei.view.CustomDialog;
import com.study.li.moomei.view.NavBar;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class ProductDetailActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * Set from the "productId" intent extra, where -1 means it was absent; replaced by the
	 * server's id once the detail response arrives.
	 */
	private int productId;

	private ViewPager viewPager;
	private LinearLayout dotsLayout;
	private TextView productNameView;
	private TextView oldPriceView;
	private TextView priceView;
	/**
	 * 1 when the current product is a favorite and 0 otherwise; kept in step with the icon by
	 * updateCollectionIcon and read by onClick to choose add or cancel.
	 */
	private int favoriteState = 0;
	private TextView brandView;
	private TextView styleView;
	private TextView widthView;
	private TextView noseWidthView;
	private TextView heightView;
	private TextView lengthView;
	private TextView colorView;
	private TextView materialView;
	private TextView eyeStyleView;
	private TextView productCateView;
	private TextView colorsLabel;
	private TextView tryPhotoButton;
	private Button collectionButton;
	private Button buyNowButton;
	private TextView addCarButton;
	/**
	 * Null until the detail response is parsed; the favorite, colour and banner code dereference
	 * it.
	 */
	private Goods goods;
	/**
	 * Last PRODUCT_COLOR attribute value seen by bindGoodsInfo.
	 */
	String colorValue;
	CustomDialog colorDialog;
	private ArrayList<AttributeColor> colorList;
	private BadgeView cartBadge;

	/**
	 * Used only for the banner timer: setupBanner clears any pending message 1 and posts a new one
	 * 5000 ms later.
	 */
	Handler bannerHandler = new ProductDetailHandler(this);

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// A response counts as success only when "res" is 1; optInt returns 0 when the key is
		// missing, so a response without "res" takes the failure branch, and any other value does
		// nothing.
		switch (msg.what) {
		case 4105: {
			JSONObject jsObject = (JSONObject) msg.obj;
			int res = jsObject.optInt("res");
			if (res == 1) {
				Gson gson = new Gson();
				goods = gson.fromJson(jsObject.optString("good"), Goods.class);
				if (goods == null) {
					ToastUtil.showToastRes(this, R.string.getgooddetail);
				} else {
					// The id from the server replaces the intent value, so later favorite and cart
					// requests use it.
					productId = goods.getId();
					bindGoodsInfo(goods);
					// The view argument is ignored; passing the goods rebuilds the dots for its
					// images.
					setupBanner(null, goods);
				}

			} else if (res == 0) {
				ToastUtil.showToastRes(this, R.string.getgooddetail);
			}
			break;
		}
		case 65560: {
			JSONObject jsObject = (JSONObject) msg.obj;
			int res = jsObject.optInt("res");
			if (res == 1) {
				// The local model is updated before the icon so that goods and favoriteState
				// agree.
				goods.setFavorite(1);
				updateCollectionIcon(goods.getFavorite() == 1);
				ToastUtil.showToastRes(this, R.string.collectionsuccess);
			} else if (res == 0) {
				ToastUtil.showToastRes(this, R.string.collectionfail);
			}
			break;
		}
		// Cancel shares the favorite endpoint but returns under its own code; only success is
		// handled, with no toast.
		case 65570: {
			if (((JSONObject) msg.obj).optInt("res") == 1) {
				goods.setFavorite(0);
				updateCollectionIcon(false);
			}
			break;
		}
		
		case 65561: {
			JSONObject jsObject = (JSONObject) msg.obj;
			int res = jsObject.optInt("res");
			if (res == 1) {
				// The shared cart count is raised locally rather than re-read, and the badge is
				// refreshed from it.
				AppSession.cartCount ++;
				updateCartBadge();
				ToastUtil.showToastRes(this, R.string.addcarsuccess);
			} else if (res == 0) {
				ToastUtil.showToastRes(this, R.string.addcarfail);
			}
			break;
		}
		
		case 69671:{
			JSONObject jsObject = (JSONObject) msg.obj;
			int res = jsObject.optInt("res");
			if (res == 1) {
				// The colour list is parsed with a type token because Gson needs the generic
				// element type; an empty or missing "data" leaves the dialog closed.
				String colorsData = jsObject.optString("data");
				if (!TextUtils.isEmpty(colorsData)) {
					Gson gson = new Gson();
	                colorList = gson.<ArrayList<AttributeColor>>fromJson(colorsData, new ProductColorListTypeToken(this).getType());
	                showColorDialog(true, goods, colorList);
				}
			} else if (res == 0) {
				ToastUtil.showToastRes(this, R.string.addcarfail);
			}
			break;
		}
		//获取代尝历史：
		case 69672: {
			// No "res" check here: any non-empty "data" string is parsed as a list of try-on
			// photos and shown.
			JSONObject jsObject = (JSONObject) msg.obj;
			String data = jsObject.optString("data");
			jsObject.optJSONArray("data");
			if (!TextUtils.isEmpty(data)) {
				Gson gson = new Gson();
				ArrayList<TryPhoto> lis = gson.fromJson(data,
				new ProductPhotoListTypeToken(this).getType());
				showTryShares(lis);
			}
			break;
		}
		/**
		 * 获去推荐商品
		 */
		case 69667: {
			// As with try-on history, only a non-empty "data" string is needed before the goods
			// list is parsed and the grid shown.
			JSONObject jsObject = (JSONObject) msg.obj;
			String data = jsObject.optString("data");
			if (!TextUtils.isEmpty(data)) {
				Gson gson = new Gson();
				ArrayList<Goods> lis = gson.fromJson(data,
						new ProductGoodsListTypeToken(this).getType());
				showRecommended(lis);
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_productdetail);
		// -1 is the default returned when the extra is missing, which checkProductId treats as an
		// illegal id.
		productId = getIntent().getIntExtra("productId", -1);
		checkProductId(productId);
		// The nav bar must be set up before updateCartBadge, because it creates cartBadge.
		initNavBar();
		initViews();
		requestGoodDetail(productId);
		requestTryHistory(productId);
		requestRandomGoods();
		updateCartBadge();
	}

	private void checkProductId(int productId) {
		// With no id, a toast is shown and the activity is finished.
		if (productId == -1) {
			ToastUtil.showToastRes(this, R.string.illegalId);
			finish();
		}
	}

	private void initNavBar() {
		NavBar navBar = (NavBar) findViewById(R.id.navbar);
		navBar.setRightImage(R.mipmap.shoppingcart_before);
		navBar.settTitleName(R.string.prodetail);
		navBar.setLeftClick(new ProductCloseListener(this));
		// The badge is attached to the nav bar's right view, the cart icon.
		cartBadge = new BadgeView(this,navBar.getRightView());
		navBar.setRightClick(new ProductBackListener(this));
	}

	private void updateCartBadge(){
		// A count of 0 or less resets the badge to 0 and hides it; a positive count shows it, e.g.
		// 3 items shows "3".
		if(AppSession.cartCount > 0){
			cartBadge.setBadgeCount(AppSession.cartCount);
			cartBadge.show(true);
		}else{
			cartBadge.resetCount(0);
			cartBadge.hide(true);
		}
	}
	String photoPath;
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 502 with RESULT_OK opens the try-on screen; cancelled or other results
		// are ignored.
		if(requestCode == 502 &&  resultCode == RESULT_OK){
			openTrySingle();
		}
	}
	
	private void openTrySingle(){
		Intent intent = new Intent(this, TrySingleActivity.class);
    	// Forwards the photoPath field and the current product id to the try-on screen.
    	intent.putExtra("filepath", photoPath);
    	intent.putExtra("proId", productId);
    	startActivity(intent);
	}
	
	private void initViews() {
		tryPhotoButton =(TextView) findViewById(R.id.tyrphotobutton);
		tryPhotoButton.setOnClickListener(new ProductCameraClickListener(this));
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		dotsLayout = (LinearLayout) findViewById(R.id.dots);
		productNameView = (TextView) findViewById(R.id.productname);
		oldPriceView = (TextView) findViewById(R.id.price2);
		// setFlags replaces all paint flags with strike-through plus anti-aliasing, so the market
		// price is drawn crossed out.
		oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
				| Paint.ANTI_ALIAS_FLAG);
		priceView = (TextView) findViewById(R.id.price1);
		brandView = (TextView) findViewById(R.id.brand);
		styleView = (TextView) findViewById(R.id.style);
		widthView = (TextView) findViewById(R.id.width);
		noseWidthView = (TextView) findViewById(R.id.nosewidth);
		heightView = (TextView) findViewById(R.id.height);
		lengthView = (TextView) findViewById(R.id.length);
		colorView = (TextView) findViewById(R.id.color);
		materialView = (TextView) findViewById(R.id.material);
		eyeStyleView = (TextView) findViewById(R.id.eyestyle);
		productCateView = (TextView) findViewById(R.id.productcate);
		collectionButton = (Button) findViewById(R.id.collection);
		collectionButton.setOnClickListener(this);
		addCarButton = (TextView) findViewById(R.id.addcar);
		addCarButton.setOnClickListener(this);
		buyNowButton = (Button) findViewById(R.id.buynow);
		buyNowButton.setOnClickListener(this);
		colorsLabel = (TextView) findViewById(R.id.colors);
		((LinearLayout) findViewById(R.id.colorss1)).setOnClickListener(this);
	}


	/**
	 * Matches each attribute key against fixed strings and writes a resource label plus the value
	 * into the matching view. The four size keys also get "mm", e.g. LENS_WIDTH "52" shows the
	 * width label followed by "52mm". Unknown keys are skipped, and a repeated key leaves the last
	 * value shown.
	 */
	private void bindGoodsInfo(Goods goods) {
		Resources res = getResources();
		productNameView.setText(goods.getGoodsName());
		oldPriceView.setText(String.valueOf(goods.getMarketPrice()));
		priceView.setText("￥" + goods.getPrice());
		updateCollectionIcon(goods.getFavorite() == 1);
		for (GoodsAttribute goodsAttribute : goods.getGoodsAttrs()) {
			String attrName = goodsAttribute.getAttributeKey();
			String attrValue = goodsAttribute.getAttributeValue();
			if ("FRAMES_STYLE".equals(attrName)) {
				eyeStyleView.setText(res.getString(R.string.eyestyle)
						+ attrValue);
			} else if ("APPLY_SEX".equals(attrName)) {
				productCateView
						.setText(res.getString(R.string.productcate) + attrValue);
			} else if ("BRIDGE_WIDTH".equals(attrName)) {
				noseWidthView.setText(res.getString(R.string.nosewidth)
						+ attrValue + "mm");
			} else if ("FRAMES_MATERIAL".equals(attrName)) {
				materialView
						.setText(res.getString(R.string.material) + attrValue);
			} else if ("LENS_WIDTH".equals(attrName)) {
				widthView.setText(res.getString(R.string.width) + attrValue
						+ "mm");
			} else if ("PRODUCT_COLOR".equals(attrName)) {
				colorView.setText(res.getString(R.string.color) + attrValue);
				// Besides showing the colour, the raw value is kept in colorValue.
				colorValue = attrValue;
			} else if ("PRODUCT_STYLE".equals(attrName)) {
				styleView.setText(res.getString(R.string.style) + attrValue);
			} else if ("TEMPLE_LENGTH".equals(attrName)) {
				lengthView.setText(res.getString(R.string.length) + attrValue
						+ "mm");
			}else if("FRAMS_HEIGHT".equals(attrName)){
				heightView.setText(res.getString(R.string.height)+attrValue+"mm");
			} else if ("FRAMS_BRAND".equals(attrName)) {
				brandView.setText(res.getString(R.string.brand) + attrValue);
			}
		}
	}

	private void setupBanner(View view, Goods goods) {
		// Old dots are removed first so that loading details again does not add a second set.
		dotsLayout.removeAllViews();
		if (goods != null) {
			List<GoodImage> images = goods.getGoodsImages();
			for (int i = 0; i < images.size(); i++) {
				ImageView imageView = new ImageView(this);
				imageView.setPadding(10, 10, 10, 10);
				// The first dot starts highlighted to match page 0; onPageSelected moves the
				// highlight later.
				imageView.setImageResource(i == 0 ? R.mipmap.switch_first
						: R.mipmap.switch_next);
				dotsLayout.addView(imageView);
			}
		}
		// A new adapter is made each time, and it also listens for page changes so the dots follow
		// the pager.
		DotsPagerAdapter adapter = new DotsPagerAdapter(dotsLayout);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(adapter);
		// restart the banner auto-scroll timer
		bannerHandler.removeMessages(1);
		bannerHandler.sendEmptyMessageDelayed(1, 5000);
	}

	/**
	 * Advances one page, wrapping from the last to the first; e.g. with 3 images and current item
	 * 2, it goes to 0. Does nothing while no adapter is set.
	 */
	final void scrollBannerToNext() {
		PagerAdapter adapter = viewPager.getAdapter();
		if (adapter != null) {
			int itemCount = adapter.getCount();
			int cur = viewPager.getCurrentItem();
			if (cur + 1 == itemCount) {
				viewPager.setCurrentItem(0);
			} else {
				viewPager.setCurrentItem(cur + 1);
			}
		}
	}

	/**
	 * Builds banner pages from the goods images and, as page listener, moves the dot highlight. It
	 * reads the outer goods field for pages and count, so the dot list and page count both follow
	 * goods.getGoodsImages().
	 */
	private class DotsPagerAdapter extends PagerAdapter implements
			ViewPager.OnPageChangeListener {

		/**
		 * Index of the highlighted dot, needed to un-highlight it when another page is selected.
		 */
		private int currentPage = 0;
		private LinearLayout dotsLayout;

		DotsPagerAdapter(LinearLayout dotsLayout) {
			this.dotsLayout = dotsLayout;
		}

		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pages are not reused; each destroyed page view is removed from the pager.
			container.removeView((View) object);
		}

		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(ProductDetailActivity.this);
			// The image path from the model is appended to a fixed host prefix, and Universal
			// Image Loader fetches it asynchronously, showing a placeholder until then.
			String url = "http://www.eyewear-shop.example/img"
					+ goods.getGoodsImages().get(position).getSource();
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, iv, ImageOptions.getOptionsWithPlaceholder());
			iv.setScaleType(ScaleType.CENTER_CROP);
			container.addView(iv);
			return iv;
		}

		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the key, so identity comparison is
			// enough.
			return view == object;
		}

		public int getCount() {
			// Zero pages when goods or its image list is null, which is the case before the detail
			// response.
			int count = 0;
			if (goods != null) {
				List<GoodImage> images = goods.getGoodsImages();
				if (images != null) {
					count = images.size();
				}
			}
			return count;
		}

		public void onPageScrollStateChanged(int state) {
		}

		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		public void onPageSelected(int index) {
			((ImageView) dotsLayout.getChildAt(currentPage))
					.setImageResource(R.mipmap.switch_next);
			((ImageView) dotsLayout.getChildAt(index))
					.setImageResource(R.mipmap.switch_first);
			currentPage = index;
		}
	}

	void requestGoodDetail(int goodsId) {
		AjaxParams params = new AjaxParams();
		// customerId is sent only when a user is logged in; the goods id is sent as a string.
		params.put("goodId",goodsId+"");
		if(AppSession.getUser() != null){
			params.put("customerId",AppSession.getUser().getId()+"");
		}
		HttpRequester.getInstance(getApplicationContext()).request(
				"http://www.eyewear-shop.example/mobile/goods/getGoodDetailById",
				params, getHandler(), false,
				4105);
	}

	/**
	 * Sends operator 1 (add favorite); its response comes back under code 65560.
	 */
	private void updateFavorite(int goodsId, int operator, int customerId) {
		AjaxParams params = new AjaxParams();
		params.put("customerId",customerId+"");
		params.put("goodsId",goodsId+"");
		params.put("operator",operator+"");
		HttpRequester.getInstance(getApplicationContext()).request(
				"http://www.eyewear-shop.example/mobile/customer/updateFavorite",
				params, getHandler(), false,
				65560);
	}

	/**
	 * Same endpoint as updateFavorite but called with operator 0 and tagged 65570, so
	 * handleMessage can tell a cancel from an add.
	 */
	private void cancelFavorite(int goodsId, int operator,int customerId) {
		AjaxParams params = new AjaxParams();
		params.put("customerId",customerId+"");
		params.put("goodsId",goodsId+"");
		params.put("operator",operator+"");
		HttpRequester.getInstance(getApplicationContext()).request(
				"http://www.eyewear-shop.example/mobile/customer/updateFavorite",
				params, getHandler(), false,
				65570);
	}

	private void addToCart(int goodsId, int customerId, int quantity) {
		AjaxParams params = new AjaxParams();
		params.put("customerId",customerId+"");
		// The request's goodsId is taken from the productId field.
		params.put("goodsId",productId+"");
		params.put("quantity",quantity+"");
		HttpRequester.getInstance(getApplicationContext()).request(
				"http://www.eyewear-shop.example/mobile/cart/add",
				params, getHandler(), false,
				65561);
	}

	private void requestColorMap(String styleid) {
		AjaxParams params = new AjaxParams();
        // The goods uuid is sent as "uuid"; the colour list returns under code 69671.
        params.put("uuid",styleid);
        HttpRequester.getInstance(getApplicationContext()).request(
        		"http://www.eyewear-shop.example/mobile//goods/getGoodsColorMap", 
        		params, getHandler(), false,
        		69671);
	}
	
	private void updateCollectionIcon(boolean collected) {
		// favoriteState is set here so every path that updates the icon also updates the state
		// onClick reads.
		favoriteState = collected ? 1 : 0;
		Drawable icon = getResources().getDrawable(
				collected ? R.mipmap.collection_after : R.mipmap.collection_before);
		// setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
		// its minimum size first.
		icon.setBounds(0, 0, icon.getMinimumWidth(), icon.getMinimumHeight());
		collectionButton.setCompoundDrawables(null, icon, null, null);
	}

	@Override
	public void onClick(View v) {
	// With no user logged in, every click opens the login screen and no request is sent.
	if(AppSession.getUser() == null){
		startActivity(new Intent(this, LoginActivity.class));
	}else{
		Intent loginIntent;
		switch (v.getId()) {
		case R.id.collection:
			User user = AppSession.getUser();
			if (user != null) {
				// favoriteState 0 adds the favorite with operator 1; 1 cancels with operator 0.
				if (favoriteState == 0) {
					updateFavorite(productId, 1, user.getId().intValue());
				} else {
					cancelFavorite(productId, 0, user.getId().intValue());
				}
			} else {
				loginIntent = new Intent(this, LoginActivity.class);
				startActivity(loginIntent);
			}
			break;
		case R.id.buynow:
			if(AppSession.isLoginRequired()){
				loginIntent = new Intent(this, LoginActivity.class);
				startActivity(loginIntent);
			}else{
				addToCart(productId,AppSession.getUser().getId(), 1);
				// The activity returns RESULT_OK and finishes right after the cart request is
				// sent, without waiting for its response.
				setResult(RESULT_OK);
				finish();
			}
			break;
		case R.id.addcar:
			if(AppSession.isLoginRequired()){
				loginIntent = new Intent(this, LoginActivity.class);
				startActivity(loginIntent);
			}else{
				addToCart(productId,AppSession.getUser().getId(), 1);
			}
			break;
		case R.id.colorss1:
			
			// The colour request needs the goods uuid, so the click does nothing before details
			// have loaded.
			if (goods != null) {
				requestColorMap(goods.getUuid());
			}
		
			break;
		}
	}
	}
	/**
	 * Builds the dialog only when colorDialog is null, so later calls reuse the first list, icon
	 * and text. isShow then shows or dismisses it, and each is skipped when the dialog is already
	 * in that state.
	 */
	private void showColorDialog(boolean isShow, Goods goodBeen, ArrayList<AttributeColor> list) {
        if (colorDialog == null) {
            View contentView = getLayoutInflater().inflate(R.layout.dialog_color_choose, null);
            ((LinearLayout) contentView.findViewById(R.id.close)).setOnClickListener(new ProductDismissListener(this));
            GridView colorGrid = (GridView) contentView.findViewById(R.id.colorgird);
            ProductColorAdapter adapter = new ProductColorAdapter(this, list);
            colorGrid.setAdapter(adapter);
            colorGrid.setOnItemClickListener(new ProductColorClickListener(this, list));
            ImageView icon = (ImageView) contentView.findViewById(R.id.icon);
            String iconUrl = goodBeen.getImageUrl("http://www.eyewear-shop.example/img");
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(iconUrl, icon);
            // Fills the colrosdetail format string with goods number, stock and price in that
            // order.
            String content = String.format(getResources().getString(R.string.colrosdetail), goodBeen.getGoodsSn(), goodBeen.getStock(), goodBeen.getPrice());
            TextView contentTxt = (TextView) contentView.findViewById(R.id.content);
            SpannableStringBuilder style = new SpannableStringBuilder(content);
            // Everything from the "￥" sign to the end of the text is coloured red, which
            // highlights the price.
            style.setSpan(new ForegroundColorSpan(Color.RED), content.indexOf("￥"), content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            contentTxt.setText(style);
            colorDialog = new CustomDialog(this, contentView);
        }
        if (isShow) {
            if (!colorDialog.isShowing()) {
                colorDialog.show();
            }
        } else {
            if (colorDialog.isShowing()) {
                colorDialog.dismiss();
            }
        }
    }
	
	/**
	 * 请求代尝历史历史
	 * 
	 * @param goodid
	 */
	private void requestTryHistory(int goodid) {
		// Asks for page 1 with 2 rows of try-on history for this goods; the reply returns under
		// code 69672.
		AjaxParams params = new AjaxParams();
		params.put("goodsId", goodid + "");
		params.put("page", "1");
		params.put("rows", "2");
		HttpRequester.getInstance(this).request("http://www.eyewear-shop.example/mobile/photoTry/getTryHistoryByGood", params,
				getHandler(), false, 69672);
	}
	
	/**
	 * 显示代尝历史
	 * 
	 * @param tryPhotoBeens
	 */
	private void showTryShares(ArrayList<TryPhoto> tryPhotoBeens) {

		LinearLayout tryshares = (LinearLayout) findViewById(R.id.tryshares);
		// The row is cleared first, so a repeated response replaces the old photos instead of
		// adding to them.
		tryshares.removeAllViews();
		if (tryPhotoBeens != null) {
			for (int i = 0; i < tryPhotoBeens.size(); i++) {
				ImageView iv = new ImageView(this);
				// Each photo is a fixed 130 by 140 pixels, with 10 px top and 20 px right padding
				// as spacing between photos.
				LayoutParams params = new LayoutParams(130, 140);
				iv.setLayoutParams(params);
				iv.setPadding(0, 10, 20, 0);
				iv.setScaleType(ScaleType.CENTER_CROP);
				com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("http://www.eyewear-shop.example/img"
						+ tryPhotoBeens.get(i).getPhotoTryUrl(), iv);
				tryshares.addView(iv);
			}
		}

	}
	 private void requestRandomGoods() {
	        AjaxParams params = new AjaxParams();
	        // Asks the server for 2 random goods; the reply returns under code 69667.
	        params.put("count", "2");
	        HttpRequester.getInstance(this).request(
	                "http://www.eyewear-shop.example/mobile/goods/getRandGoods",
	                params, 
	                getHandler(), 
	                false,
	                69667);
	    }
	 private void showRecommended(ArrayList<Goods> lis) {
	        GridView gv = (GridView) findViewById(R.id.recpro);
	        ProductGoodsAdapter adapter = new ProductGoodsAdapter(this, lis);
	        gv.setAdapter(adapter);
	        // The recommendation grid is made visible only once data has arrived.
	        gv.setVisibility(View.VISIBLE);
	    }
}
