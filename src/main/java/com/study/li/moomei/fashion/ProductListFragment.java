/*
 * Shows a paged grid of glasses from a search endpoint, with pull-to-refresh, load-more, four
 * attribute filter buttons feeding a popup grid, a cart badge and a category panel. loadGoods
 * sends a request tagged with a message type and a category key, and onMessage handles the reply.
 * Type 4105 replaces that category's cached list and rebuilds the adapter; 65556 appends a page
 * and bumps pageNumber. Each GoodsAdapter reads the cached list of the category it was built for.
 * Filter buttons keep their state in view tags: the chosen attribute in the plain tag and the
 * background in the R.mipmap.ic_launcher tag.
 */
package com.study.li.moomei.fashion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.study.li.moomei.BaseFragment;
import com.study.li.moomei.MainActivity;
import com.study.li.moomei.ProductDetailActivity;
import com.study.li.moomei.R;
import com.study.li.moomei.manager.AttributeManager;
import com.study.li.moomei.http.HttpRequester;
import com.study.li.moomei.model.Attribute;
import com.study.li.moomei.model.Goods;
import com.study.li.moomei.util.ImageOptions;
import com.study.li.moomei.util.ToastUtil;
import com.study.li.moomei.view.BadgeView;
import com.study.li.moomei.view.NavBar;
import com.study.li.moomei.view.swipe.SwipeRefreshAndLoadLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductListFragment extends BaseFragment implements
		android.view.View.OnClickListener {
	private NavBar navBar;
	private SwipeRefreshAndLoadLayout refreshLayout;
	GridView productGrid;
	private BadgeView cartBadge;
	private TextView styleButton;
	private TextView materialButton;
	private TextView colorButton;
	private TextView fengButton;
	private TextView selectedButton;
	private GridView categoryGrid;
	FrameLayout categoryContainer;
	private LinearLayout categoryPanel;

	private GoodsAdapter goodsAdapter;
	private Context context;
	/**
	 * Filter values by type key STYLE, MATER, COLOR or FENG; loadAttributes fills them once and
	 * getAttributes looks them up.
	 */
	private HashMap<String, ArrayList<Attribute>> attributesByType = new HashMap<String, ArrayList<Attribute>>();
	/**
	 * Attributes picked in the popup, each held once, added by AttributeAdapter.onItemClick.
	 */
	private ArrayList<Attribute> selectedAttributes = new ArrayList<Attribute>();
	/**
	 * Cached goods per category key; requests without a category are filed under AllProduct. A
	 * 4105 reply replaces a list and a 65556 reply appends to it.
	 */
	HashMap<String, ArrayList<Goods>> goodsByCategory = new HashMap<String, ArrayList<Goods>>();
	/**
	 * Highest page shown so far. Each 4105 reply sets it to 1, and a 65556 reply raises it by one
	 * only when goods arrive. Load-more asks for pageNumber + 1, so an empty or failed load asks
	 * for the same page again.
	 */
	int pageNumber = 1;
	/**
	 * Category key the title and grid refer to; AllProductClickListener compares it and resets it.
	 */
	String currentCategory = "AllProduct";
	public Handler handler = new MessageHandler(this);
	Handler categoryHandler = new CategoryHandler(this);

	/**
	 * A static nested class keeps no implicit reference to the fragment; the fragment arrives as
	 * the first argument of handleMessage.
	 */
	private static class MessageHandler extends WeakHandler<ProductListFragment> {
		public MessageHandler(ProductListFragment fragment) {
			super(fragment);
		}

		@Override
		public void handleMessage(ProductListFragment fragment, Message msg) {
			fragment.onMessage(msg);
		}
	}

	@Override
	public void onMessage(Message msg) {

		super.onMessage(msg);

		// The spinner stops for every message before its type is checked, so successes and
		// failures both end the refresh state.
		hideRefreshing();

		switch (msg.what) {
		case 4105: {
			// A full reload restarts paging even when the reply reports failure.
			pageNumber = 1;
			JSONObject jsObject = (JSONObject) msg.obj;
			int res = jsObject.optInt("res");
			if (res == 1) {
				// The Bundle key is spelled categoty here and in loadGoods, and both sides must
				// keep that spelling.
				String category = msg.getData().getString("categoty");
				Gson gson = new Gson();
				String rows = null;
				try {
					// If getString throws, rows stays null and Gson returns null for it, which
					// leads into the empty branch below.
					rows = jsObject.optJSONObject("data").getString("rows");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Type listType = new GoodsListTypeToken(this).getType();
				ArrayList<Goods> goods = gson.fromJson(rows, listType);
				// When nothing is found, any earlier cached list for this category is shown again
				// with a toast; found goods replace the cached list outright.
				if (goods == null || goods.isEmpty()) {

					this.showGoods(category);
					ToastUtil.showToastRes(getActivity(),R.string.nogoodss);
				} else {
					goodsByCategory.put(category, goods);
					this.showGoods(category);
				}
			} else {
				ToastUtil.showToastRes(getActivity(),R.string.nogoodsfail);
			}
			break;
		}
		case 65556: {
			JSONObject jsObject = (JSONObject) msg.obj;
			int res = jsObject.optInt("res");
			if (res == 1) {
				String category = msg.getData().getString("categoty");

				Gson gson = new Gson();
				String rows = null;
				try {
					rows = jsObject.optJSONObject("data").getString("rows");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				Type listType = new GoodsPageTypeToken(this).getType();
				ArrayList<Goods> goods = gson.fromJson(rows, listType);
				if (goods == null || goods.isEmpty()) {
					ToastUtil.showToastRes(getActivity(),R.string.nogoodmore);
				} else {
					// The list is created on the first append, for example after an empty 4105
					// reply left no entry for the category.
					if (goodsByCategory.get(category) == null) {
						goodsByCategory.put(category, new ArrayList<Goods>());
					}
					goodsByCategory.get(category).addAll(goods);
					// This only notifies the existing adapter, so a 4105 reply must have built one
					// before any load-more reply arrives.
					this.refreshGoods();
					// Advances only after goods arrive: loading page 2 moves pageNumber from 1 to
					// 2, and the next load-more asks for 3.
					pageNumber++;
				}
			} else {
				ToastUtil.showToastRes(getActivity(),R.string.nogoodsfail);
			}

			break;
		}
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		View rootView = inflater.inflate(R.layout.buy2_fragmentre, null);
		bindNavBar(rootView);
		bindRefresh(rootView);
		// bindRefresh must run before this call and before any showGoods, since it binds
		// refreshLayout and productGrid.
		this.showRefreshing();
		bindViews(rootView);
		// Attributes are loaded here, before any filter tap can call getAttributes.
		loadAttributes();

		categoryContainer.setVisibility(View.GONE);

		// The initial load asks for page 1 with 20 rows and no category or attribute, so the reply
		// is cached under AllProduct.
		this.loadGoods(pageNumber, 20, null, null, 4105);
		return rootView;
	}

	/**
	 * Sets the nav bar title for the four known category keys; any other key leaves the title
	 * unchanged.
	 */
	void updateTitle(String category) {
		if ("AllProduct".equals(category))
			navBar.settTitleName(R.string.allproduct);
		else if ("FRMAS".equals(category))
			navBar.settTitleName(R.string.frameglass);
		else if ("SUNGLASS".equals(category))
			navBar.settTitleName(R.string.sunglass);
		else if ("COSMETIC_CONTACT_LENSES".equals(category))
			navBar.settTitleName(R.string.beaeye);
	}

	private void bindViews(View rootView) {
		categoryPanel = (LinearLayout) rootView.findViewById(R.id.catefather);
		categoryContainer = (FrameLayout) rootView
				.findViewById(R.id.catebutton);
		categoryGrid = (GridView) rootView.findViewById(R.id.cagrid);
		styleButton = (TextView) rootView.findViewById(R.id.product_style);
		styleButton.setOnClickListener(this);
		materialButton = (TextView) rootView.findViewById(R.id.product_mater);
		materialButton.setOnClickListener(this);
		colorButton = (TextView) rootView.findViewById(R.id.product_color);
		colorButton.setOnClickListener(this);
		fengButton = (TextView) rootView.findViewById(R.id.product_feng);
		fengButton.setOnClickListener(this);
	}

	/**
	 * Puts all four filter buttons back to the unclicked background and their default labels. The
	 * plain tag holding a chosen attribute is not cleared.
	 */
	final void resetFilterButtons() {
		this.setButtonStyle(R.drawable.category_button_unclickj, styleButton);
		styleButton.setText(R.string.product_style);
		this.setButtonStyle(R.drawable.category_button_unclickj,
				materialButton);
		materialButton.setText(R.string.product_mater);
		this.setButtonStyle(R.drawable.category_button_unclickj, colorButton);
		colorButton.setText(R.string.product_color);
		this.setButtonStyle(R.drawable.category_button_unclickj, fengButton);
		fengButton.setText(R.string.product_feng);
	}

	/**
	 * A fresh adapter is bound to the category and also handles grid item clicks, so cells and
	 * taps read the same list.
	 */
	void showGoods(String category) {
		goodsAdapter = new GoodsAdapter(category);
		productGrid.setAdapter(goodsAdapter);
		productGrid.setOnItemClickListener(goodsAdapter);
	}

	private void refreshGoods() {
		goodsAdapter.notifyDataSetChanged();
	}

	private class GoodsAdapter extends BaseAdapter implements
			AdapterView.OnItemClickListener {
		String category;

		GoodsAdapter(String category) {
			this.category = category;
		}

		/**
		 * The count is zero when the category has no cached list yet.
		 */
		@Override
		public int getCount() {
			return goodsByCategory.get(category) == null ? 0 : goodsByCategory
					.get(category).size();
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder vh;
			if (convertView == null) {

				convertView = getActivity().getLayoutInflater().inflate(
						R.layout.goodsitem, null);
				vh = new ViewHolder();
				vh.image = (ImageView) convertView.findViewById(R.id.image);
				vh.description = (TextView) convertView
						.findViewById(R.id.description);
				vh.price = (TextView) convertView.findViewById(R.id.price);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}
			// The placeholder is set first, so a recycled cell shows no stale picture while
			// ImageLoader fetches the new one.
			vh.image.setImageResource(R.drawable.pictures);
			Goods goods = goodsByCategory.get(category).get(position);
			vh.description.setText(goods.getGoodsName());
			vh.price.setText("\uFFE5" + goods.getPrice());
			String imageUrl = goods.getImageUrl("http://www.shop.example/img");
			ImageLoader.getInstance().displayImage(imageUrl, vh.image,
					ImageOptions.getOptionsWithPlaceholder());
			return convertView;
		}

		private class ViewHolder {
			ImageView image;
			TextView description;
			TextView price;;
		}

		/**
		 * Request code 201 pairs with onActivityResult, which switches to the cart tab on
		 * RESULT_OK.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Goods goods = goodsByCategory.get(category).get(position);
			Intent intent = new Intent();
			intent.putExtra("productId", goods.getId());
			intent.setClass(getActivity(), ProductDetailActivity.class);
			startActivityForResult(intent, 201);
		}

	}

	/**
	 * The badge is refreshed on resume and also in onHiddenChanged, because showing a hidden
	 * fragment does not call onResume.
	 */
	@Override
	public void onResume() {
		super.onResume();
		this.updateBadge();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {

		super.onHiddenChanged(hidden);
		if (!hidden) {
			this.updateBadge();
		}
	}

	private void bindNavBar(View rootView) {
		navBar = (NavBar) rootView.findViewById(R.id.navbar);
		navBar.settTitleName(R.string.allproduct);
		navBar.setLeftImage(R.mipmap.category);
		navBar.setRightImage(R.mipmap.shoppingcart_before);
		navBar.setLeftClick(new com.study.li.moomei.fashion.AllProductClickListener(this));
		navBar.setRightClick(new ShopcarClickListener());

		// The badge is attached to the nav bar's right-hand cart view.
		cartBadge = new BadgeView(getActivity(), navBar.getRightView());
	}

	/**
	 * Shows UserSession.cartCount when it is positive; zero or less resets the badge to 0 and
	 * hides it.
	 */
	private void updateBadge() {
		if (UserSession.cartCount > 0) {
			cartBadge.setCount(UserSession.cartCount);
			cartBadge.show(true);
		} else {
			cartBadge.resetCount(0);
			cartBadge.hide(true);
		}

	}

	/**
	 * Toggles the category panel. When it opens away from AllProduct, it switches back to
	 * AllProduct and either reuses cached goods or loads page 1.
	 */
	class AllProductClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			resetFilterButtons();
			if (!categoryContainer.isShown()) {
				categoryContainer.setVisibility(View.VISIBLE);
				if (!"AllProduct".equals(currentCategory)) {
					currentCategory = "AllProduct";
					updateTitle("AllProduct");
					categoryContainer.setVisibility(View.VISIBLE);
					if (goodsByCategory.get("AllProduct") == null) {
						loadGoods(1, 20, null, null, 4105);

					} else {
						showGoods("AllProduct");
					}
				} else {
					categoryContainer.setVisibility(View.GONE);
				}
			} else {
				categoryContainer.setVisibility(View.GONE);
			}

		}
	}

	/**
	 * The cast requires the host activity to be a MainActivity.
	 */
	class ShopcarClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			((MainActivity) getActivity()).switchTab(R.id.shopcar);
		}
	}

	/**
	 * Pull-down reloads page 1 with 4105 and pull-up asks for pageNumber + 1 with 65556. Both
	 * query without a category, whatever currentCategory holds.
	 */
	private class SwipeLoadListener implements
			SwipeRefreshAndLoadLayout.OnRefreshAndLoadListener {

		@Override
		public void onRefresh() {
			loadGoods(1, 20, null, null, 4105);
		}

		@Override
		public void onLoad() {
			loadGoods(pageNumber + 1, 20, null, null, 65556);
		}

		@Override
		public void onViewTop(boolean top) {

		}
	}

	class ScrollToTopClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			productGrid.smoothScrollToPosition(0);

		}
	}

	private void bindRefresh(View rootView) {
		refreshLayout = (SwipeRefreshAndLoadLayout) rootView
				.findViewById(R.id.swipe);
		// productGrid is bound here, not in bindViews.
		productGrid = (GridView) rootView.findViewById(R.id.listview);
		refreshLayout.setmMode(SwipeRefreshAndLoadLayout.Mode.BOTH);
		refreshLayout.setColorSchemeResources(R.color.gplus_color_3, R.color.gplus_color_1,
				R.color.gplus_color_2, R.color.gplus_color_4);
		refreshLayout.setOnRefreshListener(new SwipeLoadListener());
		ImageView top = (ImageView) rootView.findViewById(R.id.top);
		top.setOnClickListener(new ScrollToTopClickListener());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request 201 with RESULT_OK switches to the cart tab; every other result is ignored.
		if (requestCode == 201
				&& resultCode == Activity.RESULT_OK) {
			((MainActivity) getActivity()).switchTab(R.id.shopcar);
		}

	}

	private void showRefreshing() {
		refreshLayout.setRefreshing(true);
	}

	private void hideRefreshing() {
		refreshLayout.setRefreshing(false);
	}

	/**
	 * Sends one search query: page and rows as strings, bigCategory fixed to GLASSES, and
	 * smallCategory and attrValue only when they are non-null.
	 */
	final void loadGoods(int page, int rows, String category, String attr,
			int msgType) {
		net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
		params.put("page", "" + page);
		params.put("rows", "" + rows);
		params.put("bigCategory", "GLASSES");
		if (category != null) {
			params.put("smallCategory", category);
		}

		if (null != attr) {
			params.put("attrValue", attr);
		}
		// args carries the category key back with the reply, and a null or empty key falls back to
		// AllProduct. For example, loadGoods(2, 20, null, null, 65556) appends to AllProduct,
		// while an empty string is still sent as smallCategory.
		Bundle args = new Bundle();
		if (!TextUtils.isEmpty(category)) {
			args.putString("categoty", category);
		} else {
			args.putString("categoty", "AllProduct");
		}
		// msgType, 4105 or 65556 here, is the value onMessage switches on.
		HttpRequester.getInstance(getActivity()).request(
				"http://www.shop.example/mobile/goods/searchGoodsByParams", params,
				args, getHandler(), true, msgType);
	}

	/**
	 * If a filter button's plain tag holds an attribute, a tap clears it: the panel hides and the
	 * style, label and tag reset. Otherwise the popup opens with that button's attributes. A
	 * repeat tap on a clicked or valued button closes the panel again. Tapping a different button
	 * resets the previous one unless it holds an attribute.
	 */
	@Override
	public void onClick(View v) {
		if (v.getTag() != null) {
			this.categoryPanel.setVisibility(View.INVISIBLE);
			this.setButtonStyle(R.drawable.category_button_unclickj, v);
			v.setTag(null);
			if (v.getId() == R.id.product_style) {
				((TextView) v).setText(R.string.product_style);
			} else if (v.getId() == R.id.product_mater) {
				((TextView) v).setText(R.string.product_mater);
			} else if (v.getId() == R.id.product_color) {
				((TextView) v).setText(R.string.product_color);
			} else if (v.getId() == R.id.product_feng) {
				((TextView) v).setText(R.string.product_feng);

			}

		} else {
			ArrayList<Attribute> attrs = this.getAttributes(v.getId());
			showAttributePopup(v, attrs);
			if (selectedButton != null) {
				if (selectedButton.getId() == v.getId()) {
					// setButtonStyle stored the background id when this button was last styled, so
					// the tag is set.
					int tag = (Integer) v.getTag(R.mipmap.ic_launcher);
					if (tag == R.drawable.category_button_valued
							|| tag == R.drawable.category_button_cliked) {
						this.categoryPanel.setVisibility(View.INVISIBLE);
						this.setButtonStyle(R.drawable.category_button_unclickj,
								v);
						return;
					} else {
						this.categoryPanel.setVisibility(View.VISIBLE);
						this.setButtonStyle(R.drawable.category_button_cliked,
								v);
					}
				} else {
					if (selectedButton.getTag() == null) {
						this.setButtonStyle(R.drawable.category_button_unclickj,
								selectedButton);
					}

					this.setButtonStyle(R.drawable.category_button_cliked, v);
				}
			} else {
				this.setButtonStyle(R.drawable.category_button_cliked, v);
			}
			// Remembered so the next tap can tell a repeat from a switch.
			selectedButton = (TextView) v;
		}
	}

	private void setButtonStyle(int res, View v) {
		v.setBackgroundResource(res);
		// remember the background so onClick can tell the button's state
		v.setTag(R.mipmap.ic_launcher, res);
		TextView textView = (TextView) v;
		// Only the valued background, set when an attribute is chosen, gets white text; every
		// other style gets red text.
		if (res == R.drawable.category_button_valued) {
			textView.setTextColor(Color.WHITE);
		} else {
			textView.setTextColor(Color.RED);
		}

	}

	/**
	 * Popup grid adapter over one type's attributes, tied to the button that opened it.
	 */
	private class AttributeAdapter extends BaseAdapter implements
			AdapterView.OnItemClickListener {
		ArrayList<Attribute> attributes;
		private View anchor;

		AttributeAdapter(ArrayList<Attribute> attrs, View anchor) {
			this.attributes = attrs;
			this.anchor = anchor;
		}

		@Override
		public int getCount() {

			return attributes.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new TextView is built on each call; convertView is not reused.
			TextView tv = new TextView(context);
			Attribute attr = attributes.get(position);
			tv.setTextColor(Color.BLACK);
			tv.setGravity(Gravity.CENTER);
			tv.setText(attr.getItemValue());
			tv.setPadding(0, (int) getResources().getDimension(
					R.dimen.activity_vertical_margin), 0, (int) getResources()
					.getDimension(R.dimen.activity_vertical_margin));
			return tv;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Attribute attr = attributes.get(position);
			// With the attribute in the plain tag, the next tap on this button clears it in
			// onClick.
			anchor.setTag(attr);
			((TextView) anchor).setText(attr.getItemValue());
			setButtonStyle(R.drawable.category_button_valued, anchor);
			categoryPanel.setVisibility(View.INVISIBLE);
			// indexOf uses equals, so an attribute picked twice is stored once.
			if (selectedAttributes.indexOf(attr) == -1) {
				selectedAttributes.add(attr);
			}

		}

	}

	/**
	 * Rebinds the single shared popup grid to the anchor's attributes, replacing the previous
	 * adapter and listener, then shows the panel.
	 */
	private void showAttributePopup(View anchor, ArrayList<Attribute> attrs) {

		AttributeAdapter adapter = new AttributeAdapter(attrs, anchor);
		categoryGrid.setAdapter(adapter);
		categoryGrid.setOnItemClickListener(adapter);
		this.categoryPanel.setVisibility(View.VISIBLE);
	}

	/**
	 * Maps a filter button id to its type key. Any other id leaves type null, and the lookup
	 * returns null since no null key is stored.
	 */
	private ArrayList<Attribute> getAttributes(int id) {
		String type = null;
		switch (id) {
		case R.id.product_color:
			type = "COLOR";
			break;
		case R.id.product_style:
			type = "STYLE";
			break;
		case R.id.product_mater:
			type = "MATER";
			break;
		case R.id.product_feng:
			type = "FENG";
			break;
		}

		return attributesByType.get(type);
	}

	/**
	 * Fills all four type keys that getAttributes reads; it runs in onCreateView before any button
	 * can be tapped.
	 */
	private void loadAttributes() {
		ArrayList<Attribute> attrs = AttributeManager.getInstance().getAttributes(166);
		attributesByType.put("STYLE", attrs);

		attrs = AttributeManager.getInstance().getAttributes(147);
		attributesByType.put("MATER", attrs);

		attrs = AttributeManager.getInstance().getAttributes(198);
		attributesByType.put("COLOR", attrs);

		attrs = AttributeManager.getInstance().getAttributes(215);
		attributesByType.put("FENG", attrs);

	}

}
