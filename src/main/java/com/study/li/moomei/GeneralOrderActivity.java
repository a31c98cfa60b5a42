/*
 * Confirms an order for the cart rows passed in the intent: it shows their count and total, lets
 * the user pick a delivery address and a receive time, and starts payment. onCreate loads the
 * user's saved addresses. The first settlement press creates the order, and the response returns
 * payment parameters plus a tradeMd5. That tradeMd5 is kept so that later presses only ask for
 * payment on the same order. Both order calls use request code 65576 and the address list uses
 * 65572. Picking an address returns through onActivityResult with code 911, and the payment
 * outcome arrives later as a new intent carrying payresult.
 */
package com.study.li.moomei;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.study.li.moomei.http.HttpRequester;
import com.study.li.moomei.model.BuyGoods;
import com.study.li.moomei.model.Goods;
import com.study.li.moomei.model.ReceiveAddress;
import com.study.li.moomei.model.ShopCar;
import com.study.li.moomei.util.SysdictPicker;
import com.study.li.moomei.util.ToastUtil;
import com.study.li.moomei.view.NavBar;
import com.study.li.moomei.view.CustomDialog;
import com.study.li.moomei.wxapi.WXPayHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class GeneralOrderActivity extends BaseActivity implements View.OnClickListener
{
	private Context context;
	private TextView allPriceView;
	private TextView priceNumView;
	private ListView goodsList;
	private TextView settlementButton;
	private LinearLayout receiverInfoLayout;
	ReceiveAddress receiveAddress;
	private LinearLayout addAddressLayout;
	private LinearLayout chooseAddressLayout;
	private TextView receiverNameView;
	private TextView phoneNumberView;
	private TextView addressView;
	/**
	 * Cart rows from the intent. The summary, the list and the submitted order are all built from
	 * this one list.
	 */
	private ArrayList<ShopCar> shopCars;
	private List<ReceiveAddress> addresses;
	private TextView receiveTimeView;
	/**
	 * Created once by showLoading and reused for every request.
	 */
	private CustomDialog loadingDialog;
	/**
	 * 订单生成接口返回的md5
	 */
	private String tradeMd5 = null;

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		// Every response hides the loading dialog first, whatever its code or result.
		showLoading(false);
		switch (msg.what)
		{
			case 65576:
			{
				JSONObject jsonObj = (JSONObject) msg.obj;
				int res = jsonObj.optInt("res");
				try
				{
					if (res == 1)
					{
						// getString throws on any missing key, and the catch below handles it, so
						// a partial payload starts no payment.
						JSONObject dataObj = jsonObj.optJSONObject("data");
						String appid = dataObj.getString("appid");
						String partnerid = dataObj.getString("partnerid");
						String prepayId = dataObj.getString("prepayId");
						String noncestr = dataObj.getString("noncestr");
						String timeStamp = dataObj.getString("timeStamp");
						String sign = dataObj.getString("sign");
						// Saved before paying so that the next settlement press calls payOrder
						// with this value instead of making a new order.
						tradeMd5 = dataObj.getString("tradeMd5");
						AppSession.payFrom = 2;
						wxPay(appid, partnerid, prepayId, noncestr, timeStamp, sign);
					}
					else
					{
						ToastUtil.showToastRes(context, R.string.pay_result_fail);
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
				break;
			case 65572:
			{
				JSONObject jsonObj = (JSONObject) msg.obj;
				int res = jsonObj.optInt("res");
				if (res == 1)
				{
					try
					{
						// The address list is parsed only when res is 1; on failure the address
						// area stays as it was.
						addresses = new Gson().fromJson(jsonObj.optString("data"),
								new GeneralOrderAddressListType(this).getType());
						applyDefaultAddress();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_genera_order);
		// The intent must carry an ArrayList of ShopCar under "shopcars"; initOrderSummary loops
		// over it without a null check.
		shopCars = (ArrayList<ShopCar>) this.getIntent().getSerializableExtra("shopcars");
		context = this;
		initNavBar();
		initViews();
		// Needs goodsList and the price views from initViews, so it must run after that method.
		initOrderSummary();
		loadAddresses();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for 911, the request code that chooseAddress uses, is handled
		// here.
		if (Activity.RESULT_OK == resultCode && 911 == requestCode)
		{
			receiveAddress = (ReceiveAddress) data.getSerializableExtra("address");
			showAddress(receiveAddress);
			chooseAddressLayout.setVisibility(View.VISIBLE);
			addAddressLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		setIntent(intent);
		// 10 is the fallback when payresult is missing. It matches no branch, so such an intent
		// changes nothing.
		int payResult = intent.getIntExtra("payresult", 10);
		if (payResult == 0)// 支付成功
		{
			openAllOrders();
			finish();
		}
		else if (payResult == -1) // 支付失败：关闭提示框后再打开订单列表
		{
			showPayFailDialog(getResources().getString(R.string.pay_result_fail));
		}
		else if (payResult == -2)// 用户取消支付
		{
			finish();
		}
	}

	void openAllOrders()
	{
		startActivity(new Intent(this, AllOrderActivity.class));
	}

	private void showPayFailDialog(String msg)
	{
		CustomDialog dialog = new CustomDialog(context);
		dialog.setMessage(msg);
		dialog.setTitle(R.string.parresult);
		dialog.cancelButton.setVisibility(View.GONE);
		dialog.setOnDismissListener(new GeneralOrderPayFailListener(this));
		dialog.show();
	}

	private void initNavBar()
	{
		NavBar navbar = (NavBar) findViewById(R.id.navbar);
		navbar.showLeftButton();
		navbar.settTitleName(R.string.okorder);
		navbar.setLeftClick(new GeneralOrderCloseListener(this));
	}

	private void initOrderSummary()
	{
		goodsList.setAdapter(new OrderGoodsAdapter());
		double price = 0d;
		// Total is the sum of quantity times unit price for each row. For example, 2 × 15.5 plus 1
		// × 30.0 gives 61.0, shown as "￥61.0".
		for (int i = 0; i < shopCars.size(); i++)
		{
			price = price + shopCars.get(i).getQuantityBuy() * shopCars.get(i).getGoods().getPrice();
		}
		String summary = String
				.format(getResources().getString(R.string.okorderpriceid), shopCars.size(), "￥" + price);
		SpannableStringBuilder priceOfOrders = new SpannableStringBuilder(summary);
		// Colors the character at index 2 and everything after the first ':' black. If there is no
		// ':', indexOf gives -1 and the second span starts at 0, covering the whole text.
		priceOfOrders.setSpan(new ForegroundColorSpan(Color.BLACK), 2, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		priceOfOrders.setSpan(new ForegroundColorSpan(Color.BLACK), summary.indexOf(":") + 1, summary.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		allPriceView.setText(priceOfOrders);

		// The same total is formatted again into the pricenum string for the bottom bar.
		String amountText = String.format(getResources().getString(R.string.pricenum), price);

		priceNumView.setText(amountText);
	}

	private void initViews()
	{
		addAddressLayout = (LinearLayout) findViewById(R.id.addadress);
		addAddressLayout.setOnClickListener(new GeneralOrderAddAddressListener(this));
		chooseAddressLayout = (LinearLayout) findViewById(R.id.chooseaddress);
		chooseAddressLayout.setOnClickListener(new GeneralOrderChooseAddressListener(this));
		goodsList = (ListView) findViewById(R.id.list);
		settlementButton = (TextView) findViewById(R.id.settlement);
		settlementButton.setOnClickListener(this);
		receiverInfoLayout = (LinearLayout) findViewById(R.id.receiverinfo);
		receiverInfoLayout.setOnClickListener(this);
		allPriceView = (TextView) findViewById(R.id.allprice);
		priceNumView = (TextView) findViewById(R.id.pricenum);
		receiverNameView = (TextView) findViewById(R.id.receivername);
		phoneNumberView = (TextView) findViewById(R.id.phonenumber);
		addressView = (TextView) findViewById(R.id.address);
		receiveTimeView = (TextView) findViewById(R.id.receivetime);
		findViewById(R.id.receivetimelin).setOnClickListener(this);
	}

	/**
	 * Passes the current address, if there is one, to the picker; the chosen one comes back
	 * through onActivityResult under 911.
	 */
	void chooseAddress(ReceiveAddress receiveAddress)
	{
		Intent intent = new Intent(this, AddressShopCarListActivity.class);
		if (receiveAddress != null)
		{
			intent.putExtra("address", receiveAddress);
		}
		startActivityForResult(intent, 911);
	}

	private void loadAddresses()
	{
		// Without a logged-in user no request is sent and no loading dialog appears.
		if (AppSession.getUser() != null)
		{
			showLoading(true);
			AjaxParams params = new AjaxParams();
			params.put("customerId", "" + AppSession.getUser().getId());
			HttpRequester.getInstance(getApplicationContext()).request("http://www.shop.example/mobile/order/listReceiver",
					params, getHandler(), false, 65572);
		}
	}

	private void applyDefaultAddress()
	{
		if (null != addresses && addresses.size() > 0)
		{
			// Starts with the first address and then looks from index 1 for the first one with
			// isDefault 1. Example: for [A, B(default), C(default)] B wins. If A is the default,
			// or none is, A stays.
			receiveAddress = addresses.get(0);
			for (int i = 1; i < addresses.size(); i++)
			{
				ReceiveAddress ra = addresses.get(i);
				if (null != ra.getIsDefault() && ra.getIsDefault() == 1)
				{
					receiveAddress = ra;
					break;
				}
			}
		}
		// receiveAddress may already have been set by onActivityResult, so an empty list keeps
		// that earlier choice visible.
		if (null != receiveAddress)
		{
			chooseAddressLayout.setVisibility(View.VISIBLE);
			addAddressLayout.setVisibility(View.GONE);
			showAddress(receiveAddress);
		}
	}

	private void showAddress(ReceiveAddress receiveAddress)
	{
		if (null != receiveAddress)
		{
			receiverNameView.setText(new StringBuilder(getResources().getString(R.string.receivername)).append(":")
					.append(receiveAddress.getConsignee()).toString());
			phoneNumberView.setText(receiveAddress.getPhone());
			StringBuffer addressText = new StringBuffer();
			// Area name and street address are joined by two spaces.
			addressText.append(receiveAddress.getAreaName()).append("  ").append(receiveAddress.getAddress());
			addressView.setText(addressText.toString());
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.settlement:
				// Without an address, settlement only shows a toast and sends nothing.
				if (null == receiveAddress)
				{
					String modify = new StringBuilder(getResources().getString(R.string.receive_address)).append(
							getResources().getString(R.string.notempty)).toString();
					ToastUtil.showToast(context, modify);
				}
				else
				{
					showLoading(true);
					// tradeMd5 is empty until the first successful order response, so the first
					// press submits the cart and later presses only re-request payment.
					if (TextUtils.isEmpty(tradeMd5))
					{
						submitOrder();
					}
					else
					{
						payOrder(tradeMd5);
					}
				}
				break;
			case R.id.receivetimelin:
				pickReceiveTime(receiveTimeView);
				break;
		}
	}

	private void wxPay(String appid, String partnerid, String prepayId, String noncestr, String timeStamp, String sign)
	{
		new WXPayHelper(context).pay(appid, partnerid, prepayId, noncestr, timeStamp, sign);
	}

	/**
	 * 提交订单
	 */
	private void submitOrder()
	{
		AjaxParams params = new AjaxParams();
		BuyGoods buyGoods = new BuyGoods();
		buyGoods.setCustomerId(AppSession.getUser().getId());
		buyGoods.setReceiverId(receiveAddress.getId());
		// Maps goods id to quantity bought; if two rows share a goods id, the later quantity
		// replaces the earlier one.
		Map<Integer, Integer> goodsAndPrice = new HashMap<Integer, Integer>();
		StringBuilder cartItemIds = new StringBuilder();
		for (ShopCar shopCar : shopCars)
		{
			int goodsId = shopCar.getGoods().getId();
			int quanty = shopCar.getQuantityBuy();
			goodsAndPrice.put(goodsId, quanty);
			cartItemIds.append(shopCar.getId()).append(",");
		}
		// Cart ids are joined with commas and the trailing comma is cut off; for example, rows 4
		// and 9 give "4,9".
		cartItemIds = new StringBuilder(cartItemIds.toString().substring(0,
				cartItemIds.lastIndexOf(",")));
		buyGoods.setGoodsAndPrice(goodsAndPrice);
		buyGoods.setCartItemIds(cartItemIds.toString());
		// The whole order is sent as one JSON string parameter named buyGoods.
		params.put("buyGoods", new Gson().toJson(buyGoods));
		HttpRequester.getInstance(this).request("http://www.shop.example/mobile/order/makeOrders", params, getHandler(),
				false, 65576);
	}

	/**
	 * 支付订单
	 */
	private void payOrder(String md5)
	{
		AjaxParams params = new AjaxParams();
		params.put("tradeMd5", md5);
		HttpRequester.getInstance(this).request("http://www.shop.example/mobile/order/buyGoods", params, getHandler(),
				false, 65576);
	}

	/**
	 * Hiding does nothing if the dialog was never created or is not showing.
	 */
	private void showLoading(boolean show)
	{
		if (show)
		{
			if (null == loadingDialog)
			{
				loadingDialog = new CustomDialog(context, true);
				loadingDialog.setLoadingText(R.string.queryorder);
			}
			loadingDialog.show();
		}
		else
		{
			if (null != loadingDialog && loadingDialog.isShowing())
			{
				loadingDialog.dismiss();
			}
		}
	}

	private class OrderGoodsAdapter extends BaseAdapter
	{
		@Override
		public int getCount()
		{
			return shopCars == null ? 0 : shopCars.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View orderItemView = getLayoutInflater().inflate(R.layout.general_order_listitem, null);
			TextView nameView = (TextView) orderItemView.findViewById(R.id.name);
			TextView price = (TextView) orderItemView.findViewById(R.id.price);
			TextView goodsnumer = (TextView) orderItemView.findViewById(R.id.goodsnumer);
			ImageView iamge = (ImageView) orderItemView.findViewById(R.id.iamge);
			ShopCar shopCar = shopCars.get(position);
			Goods g = shopCar.getGoods();

			// Shows the bare unit price, without the currency sign used in the summary.
			price.setText(String.valueOf(g.getPrice()));
			// The description is appended after a space only when it is non-empty.
			if (!TextUtils.isEmpty(g.getGoodsDescription()))
			{
				nameView.setText(new StringBuilder(String.valueOf(g.getGoodsName())).append(" ")
						.append(g.getGoodsDescription()).toString());
			}
			else
			{
				nameView.setText(g.getGoodsName());
			}

			goodsnumer.setText(String.valueOf(shopCar.getQuantityBuy()));
			// The goods object builds the full image URL from this base.
			String imageUrl = g.getImageUrl("http://www.shop.example/img");

			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageUrl, iamge);
			return orderItemView;
		}

	}

	/**
	 * The picker gets the receivetime string array and an updater bound to showView.
	 */
	private void pickReceiveTime(TextView showView)
	{
		String[] timeArray = getResources().getStringArray(R.array.receivetime);
		SysdictPicker dictPicker = new SysdictPicker(this, new GeneralOrderTextUpdater(this, showView), timeArray);
		dictPicker.show();
	}
}
