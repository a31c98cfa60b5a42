/*
 * Shows the shopping cart as a swipe-to-delete list with per-item check marks, a select-all box, a
 * settle button and a running total for the checked items. The cart is fetched over HTTP on resume
 * and on pull-to-refresh, and the reply comes back through onMessage, which fills cartItems,
 * switches between the cart view and an empty-cart hint, and updates UserSession.cartCount.
 * cartItems holds the whole cart and selectedItems the checked subset; updateSummary recomputes
 * the select-all state, button state and total from them. Row listeners and dialog listeners are
 * separate classes that call back into the package-level methods here to change selection,
 * quantity or remove an item.
 */
package com.study.li.moomei.fashion;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.study.li.moomei.BaseFragment;
import com.study.li.moomei.GeneralOrderActivity;
import com.study.li.moomei.R;
import com.study.li.moomei.http.HttpRequester;
import com.study.li.moomei.model.Goods;
import com.study.li.moomei.model.ShopCar;
import com.study.li.moomei.model.User;
import com.study.li.moomei.util.ToastUtil;
import com.study.li.moomei.view.CustomDialog;
import com.study.li.moomei.view.NavBar;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopCartFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener{
	
	private NavBar navBar;
	
	private SwipeMenuListView  listView;
	
	private BaseAdapter adapter;
	
	private SwipeRefreshLayout refreshLayout;
	
	CheckBox checkAll;
	
	private TextView postWayText;
	
	private TextView settleButton;
	
	private TextView totalPriceText;
	
	/**
	 * Whole cart as last parsed from the server; stays null until the first successful load, which
	 * the adapter and updateSummary must allow for.
	 */
	List<ShopCar> cartItems = null;
	
	/**
	 * Checked subset of cartItems; goToOrder sends it to the order screen, and calculateTotal sums
	 * only these entries.
	 */
	ArrayList<ShopCar> selectedItems = new ArrayList<ShopCar>();
	
	RelativeLayout cartPart = null;
	
	RelativeLayout hintPart = null;
	
	@Override
	public void onMessage(Message msg) {
		super.onMessage(msg);
		
		// The message codes match the last argument given to sendRequest: 65568 by loadCart and
		// 65571 by removeCartItem.
		switch(msg.what){
		case 65568:
			// The spinner is stopped before any parsing so it clears even when the reply reports
			// failure.
			refreshLayout.setRefreshing(false);
			
			JSONObject cartResponse = (JSONObject) msg.obj;
			int cartRes = cartResponse.optInt("res");
			if(cartRes == 1){
				Gson gson = new Gson();
				String itemJson = null;
				try {
					// A reply without a data object throws here; the hint is shown and itemJson
					// stays null, so the else branch below also resets cartCount to 0.
					JSONObject dataObj = cartResponse.getJSONObject("data");
					itemJson = dataObj.optString("cartItems");
				} catch (JSONException e) {
					cartPart.setVisibility(View.GONE);
					hintPart.setVisibility(View.VISIBLE);
				}
				if(!TextUtils.isEmpty(itemJson)){
					// A parsed non-empty list replaces the whole cart, then every item is checked,
					// the rows are redrawn and the totals are recalculated, in that order, so the
					// summary sees the new selection.
					cartItems = gson.fromJson(itemJson, new ShopCarListToken(this).getType());
					if(cartItems != null && !cartItems.isEmpty()){
						cartPart.setVisibility(View.VISIBLE);
						hintPart.setVisibility(View.GONE);
						UserSession.cartCount = cartItems.size();
						selectAllItems();
						refreshList();
						updateSummary();
					} else{
						// An empty list also clears the selection so a stale selection cannot
						// reach the order screen.
						selectedItems.clear();
						UserSession.cartCount = 0;
						cartPart.setVisibility(View.GONE);
						hintPart.setVisibility(View.VISIBLE);
					}
				} else{
					UserSession.cartCount = 0;
					cartPart.setVisibility(View.GONE);
					hintPart.setVisibility(View.VISIBLE);
				}
			} else if(cartRes == 0){
				// A res of 0 only shows a toast and leaves the previous list on screen; any other
				// value apart from 1 is ignored.
				ToastUtil.showToastRes(getActivity(), R.string.carisemperrro);
			}
			break;
		case 65576:
			JSONObject deleteObj = (JSONObject) msg.obj;
			deleteObj.optInt("res");
			// falls through to the remove handling
		case 65571:
			refreshLayout.setRefreshing(false);
			
			JSONObject obj = (JSONObject) msg.obj;
			int res = obj.optInt("res");
			// On a successful removal, only the badge count is updated from the current local
			// list; the list itself is not reloaded here.
			if(res == 1){
				if(cartItems != null){
					UserSession.cartCount = cartItems.size();
				} else{
					UserSession.cartCount = 0;
				}
			}
			break;
		default: break;
		}
	}
	
	/**
	 * Rebuilds the selection as a copy of every cart item, discarding whatever was checked before
	 * the reload.
	 */
	private void selectAllItems(){
		selectedItems.clear();
		if(cartItems != null){
			for(ShopCar car : cartItems){
				selectedItems.add(car);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.shopcar_fragment, null);
		
		initViews(view);
		initRefreshAndList(view);
		
		return view;
	}
	
	private void initViews(View view){
		navBar = (NavBar) view.findViewById(R.id.navbar);
		navBar.hideRightButton();
		navBar.hideBackButton();
		navBar.settTitleName(R.string.shopcar);
		
		cartPart = (RelativeLayout) view.findViewById(R.id.shopcarpart);
		hintPart = (RelativeLayout) view.findViewById(R.id.hintpart);
		
		Button shopButton = (Button) view.findViewById(R.id.gotobuy);
		shopButton.setOnClickListener(new ShopButtonListener(this));
		
		totalPriceText = (TextView) view.findViewById(R.id.allpricenum);
		checkAll = (CheckBox) view.findViewById(R.id.check1);
		postWayText = (TextView) view.findViewById(R.id.postway);
		settleButton = (TextView) view.findViewById(R.id.settlement);
		settleButton.setOnClickListener(new SubmitClickListener(this));
		
		checkAll.setOnClickListener(new SelectAllCheckedListener(this));
	}
	
	private void initRefreshAndList(View view){
		refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipecar);
		refreshLayout.setOnRefreshListener(this);
		
		listView = (SwipeMenuListView) view.findViewById(R.id.listviewcar);
		adapter = new CartAdapter();
		listView.setAdapter(adapter);
		
		DeleteMenuCreator menuCreator = new DeleteMenuCreator(this);
		listView.setMenuCreator(menuCreator);
		listView.setOnMenuItemClickListener(new DeleteMenuItemListener(this));
	}
	
	/**
	 * Makes the list re-read cartItems through CartAdapter; callers must do this after changing
	 * cartItems or the selection so the check icons match.
	 */
	final void refreshList(){
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Without a logged-in user nothing is requested and the list keeps its current contents.
		if(UserSession.getCurrentUser() != null){
			loadCart(UserSession.getCurrentUser());
		}
	}

	private void loadCart(User cuurentUser){
		AjaxParams params = new AjaxParams();
		// The id is sent as a string, e.g. customer 42 becomes "42".
		params.put("customerId", "" + cuurentUser.getId());
		
		HttpRequester.getInstance(this.getActivity().getApplicationContext())
				.sendRequest("http://www.storefront.example/mobile/cart/list", 
						params, 
						this.getHandler(), 
						false, 
						65568);
		
	}
	
	/**
	 * Sends a single item id; the result arrives in onMessage with the code 65571.
	 */
	void removeCartItem(ShopCar car, User currentUser){
		AjaxParams params = new AjaxParams();
		params.put("customerId", "" + currentUser.getId());
		params.put("itemIds", "" +car.getId());
		
		HttpRequester.getInstance(this.getActivity().getApplicationContext())
			.sendRequest("http://www.storefront.example/mobile/cart/remove", 
					params, 
					this.getHandler(), 
					false, 
					65571);
	}
	
	/**
	 * The contains check keeps each item at most once (by equals), so repeated checks cannot count
	 * an item twice in the total.
	 */
	void addSelected(ShopCar car){
		if(!selectedItems.contains(car)){
			selectedItems.add(car);
		}
	}
	
	void removeSelected(ShopCar car){
		selectedItems.remove(car);
	}
	
	/**
	 * Example: with 3 cart items and 2 checked, select-all is unchecked, the settle button is
	 * clickable with the active background, and the total shows "￥:" followed by the sum; with
	 * none checked, select-all is cleared, the button is gray and unclickable, and the text is the
	 * bare "0.0" without the currency prefix.
	 */
	final void updateSummary(){
		if(selectedItems != null && selectedItems.size() > 0){
			if(selectedItems.size() == cartItems.size()){
				checkAll.setChecked(true);
			} else{
				checkAll.setChecked(false);
			}
			settleButton.setClickable(true);
			settleButton.setBackgroundResource(R.drawable.login_button_bg_click);
			totalPriceText.setText("￥:" + calculateTotal());
		} else{
			checkAll.setChecked(false);
			settleButton.setClickable(false);
			settleButton.setBackgroundResource(R.drawable.login_button_bg_gray);
			totalPriceText.setText(String.valueOf(calculateTotal()));
		}
	}
	
	/**
	 * Sums price times quantity for each checked item; e.g. a price of 12.5 with quantity 2 and a
	 * price of 30 with quantity 1 give 55.0. An empty or null selection yields 0.0.
	 */
	private Double calculateTotal(){
		Double total = 0.0;
		if(selectedItems != null && selectedItems.size() > 0){
			for(ShopCar car : selectedItems){
				total += car.getGoods().getPrice() * car.getQuantityBuy();
			}
		}
		return total;
	}

	@Override
	public void onRefresh() {
		User u = UserSession.getCurrentUser();
		if(u != null){
			loadCart(UserSession.getCurrentUser());
		}
	}
	
	/**
	 * index points into cartItems and sets the dialog's starting quantity; countText is the row's
	 * count view, which the confirm listener receives so it can update that row after the dialog
	 * closes.
	 */
	void showQuantityDialog(int index, TextView countText){
		View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_choose_number, null);
		final CustomDialog dialog = new CustomDialog(getActivity(), dialogView);
		EditText quantityText = (EditText) dialogView.findViewById(R.id.editcount);
		quantityText.setText(String.valueOf(cartItems.get(index).getQuantityBuy()));
		ImageView decreaseButton = (ImageView) dialogView.findViewById(R.id.reducebutton);
		ImageView increaseButton = (ImageView) dialogView.findViewById(R.id.addbutton);
		increaseButton.setOnClickListener(new QuantityIncreaseListener(this, quantityText, decreaseButton));
		decreaseButton.setOnClickListener(new QuantityDecreaseListener(this, quantityText, decreaseButton));
		ImageView cancelButton = (ImageView) dialogView.findViewById(R.id.cancle);
		cancelButton.setOnClickListener(new DialogCancelListener(this, dialog));
		ImageView yesButton = (ImageView) dialogView.findViewById(R.id.yes);
		yesButton.setOnClickListener(new QuantityConfirmListener(this, quantityText, index, countText, dialog));
		dialog.show();
	}
	
	final void goToOrder(){
		Intent intent = new Intent(getActivity(), GeneralOrderActivity.class);
		// The list goes to GeneralOrderActivity under the "shopcars" key.
		intent.putExtra("shopcars", selectedItems);
		startActivity(intent);
	}

	/**
	 * Binds rows straight from cartItems by position; getItem and getItemId are not used to look
	 * up rows.
	 */
	class CartAdapter extends BaseAdapter{
		final ShopCartFragment cartFragment = ShopCartFragment.this;

		private CartAdapter() {}

		@Override
		public int getCount() {
			return cartItems != null ? cartItems.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// The row's cart item is read before recycling is checked, because both branches bind
			// from it.
			final ShopCar car = cartItems.get(position);
			Goods goods = car.getGoods();
			if(convertView == null){
				convertView = getActivity().getLayoutInflater().inflate(R.layout.shopcar_fragment_listitem, null);
				holder = new ViewHolder();
				
				holder.image = (ImageView) convertView.findViewById(R.id.iamge);
				holder.nameText = (TextView) convertView.findViewById(R.id.name);
				holder.checkIcon = (ImageView) convertView.findViewById(R.id.dott);
				holder.priceText = (TextView) convertView.findViewById(R.id.price);
				TextView lineText = (TextView) convertView.findViewById(R.id.eyeline);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.check1);
				holder.eyeLine = lineText;
				holder.countText = (TextView) convertView.findViewById(R.id.goodsnumer);
				// This listener is set only when a row is first inflated, so it stays with the
				// recycled view rather than following a position.
				holder.checkBox.setOnCheckedChangeListener(new VisibilityCheckListener(this, lineText));
				
				convertView.setTag(holder);
			} else{
				holder = (ViewHolder) convertView.getTag();
			}
			// These two listeners are replaced on every bind because a recycled row can show a
			// different position and item than when it was created.
			holder.countText.setOnClickListener(new QuantityClickListener(this,position));
			holder.checkIcon.setOnClickListener(new ItemCheckListener(this, car));
			
			holder.countText.setText(""+car.getQuantityBuy());
			String url = goods.getImageUrl("http://www.storefront.example/img");
			ImageLoader.getInstance().displayImage(url, holder.image);
			// The icon mirrors membership in selectedItems, so refreshList is enough to redraw
			// checks after the selection changes.
			boolean isContain = selectedItems != null ? selectedItems.contains(car) : false;
			holder.checkIcon.setImageResource(isContain ? R.mipmap.choose_after : R.mipmap.choose_before);
			holder.priceText.setText("￥"+goods.getPrice());
			// A missing brand becomes an empty string, which leaves a leading space before the
			// goods name.
			holder.nameText.setText((goods.getBrand() == null ? "" : goods.getBrand())+" "+goods.getGoodsName());

			return convertView;
		}
	}
	
	/**
	 * Caches one row's child views through setTag, so recycled rows skip the findViewById lookups.
	 */
	static class ViewHolder{
		ImageView image;
		ImageView checkIcon;
		TextView nameText;
		TextView priceText;
		TextView countText;
		CheckBox checkBox;
		TextView eyeLine;
	}
}
