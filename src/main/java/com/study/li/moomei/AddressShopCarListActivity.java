/*
 * Lets the user pick one of their receiving addresses and hands it back to the screen that started
 * this one. It follows the address list screen's load path: onCreate requests the list with the
 * tag 4099, handleMessage parses the data array into the addresses field, and the adapter reads
 * that field for its rows. A tapped row is returned as the "address" extra with RESULT_OK, and the
 * screen finishes. Results with request code 112 or 114 and RESULT_OK trigger a reload.
 */
package com.study.li.moomei;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.google.gson.Gson;
import com.study.li.moomei.http.HttpRequester;
import com.study.li.moomei.model.ReceiveAddress;
import com.study.li.moomei.view.NavBar;

import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 用户地址管理界面
 */
public class AddressShopCarListActivity extends BaseActivity {
	/**
	 *下拉刷新
	 */
	private SwipeRefreshLayout refreshLayout;
	/**
	 *地址列表
	 */
	private SwipeMenuListView listView;
	/**
	 *添加地址按钮
	 */
	private Button addButton;
	/**
	 *列表适配器
	 */
	private AddressShopCarListAdapter adapter;

	/**
	 *地址数据源
	 */
	List<ReceiveAddress> addresses;

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 4099:
			JSONObject jsonobj = (JSONObject) msg.obj;
			int res = jsonobj.optInt("res");
			try {
				// Only a res of 1 replaces the addresses. Other replies keep the current rows, and
				// a parse failure is only printed.
				if (res == 1) {
					Gson gson = new Gson();
					addresses = gson.fromJson(jsonobj.optString("data"),
							new ShopCarAddressListTypeToken(this).getType());
					refreshList();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addresslist);

		initNavBar();
		initViews();
		loadAddresses();

	}

	/**
	 * 初始化标题栏
	 */
	private void initNavBar() {
		NavBar navBar = (NavBar) findViewById(R.id.navbar);
		navBar.settTitleName(R.string.receive_address);
		// The right button is hidden, so the bar offers only the back action.
		navBar.hideRightButton();
		navBar.setLeftClick(new AddressShopCarCloseListener(this));
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);
		refreshLayout
				.setOnRefreshListener(new AddressShopCarRefreshListener(this));
		// Swiping down does not refresh, because the layout is disabled.
		refreshLayout.setEnabled(false);

		addButton = (Button) findViewById(R.id.addbutton);
		addButton.setOnClickListener(new AddressShopCarAddListener(this));

		listView = (SwipeMenuListView) findViewById(R.id.listview);
		adapter = new AddressShopCarListAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);

		AddressShopCarMenuCreator creator = new AddressShopCarMenuCreator(this);
		listView.setMenuCreator(creator);
		listView
				.setOnMenuItemClickListener(new AddressShopCarMenuItemListener(this));
	}

	/**
	 * 刷新列表
	 */
	final void refreshList() {
		adapter.notifyDataSetChanged();
		// Setting the adapter again after notifying makes the list rebuild every row.
		listView.setAdapter(adapter);
	}

	/**
	 * 加载地址
	 */
	private void loadAddresses() {
		// Without a logged-in customer no request is made, and the list stays empty.
		if (app.getCustomer() != null) {
			AjaxParams param = new AjaxParams();
			param.put("customerId", "" + app.getCustomer().getId());
			HttpRequester.getInstance(getApplicationContext()).request(
					"http://www.shop.example/mobile/order/listReceiver", param,
					getHandler(), false,
					4099);
		}
	}

	/**
	 * 移除地址
	 */
	void removeAddress(ReceiveAddress address) {
		if (app.getCustomer() != null) {
			AjaxParams param = new AjaxParams();
			// Only the address id is posted, and the reply carries the tag 65575.
			param.put("receiverId", "" + address.getId());
			HttpRequester.getInstance(getApplicationContext()).request(
					"http://www.shop.example/mobile/order/removeReceiver", param,
					getHandler(), false,
					65575);
		}
	}

	/**
	 * 地址列表适配器
	 */
	@SuppressLint("ViewHolder")
	private class AddressShopCarListAdapter extends BaseAdapter implements
			AdapterView.OnItemClickListener {

		@Override
		public int getCount() {
			// Shows zero rows until a successful reply sets the list.
			return addresses != null ? addresses.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public int getItemViewType(int position) {
			return super.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Inflates a new row on every call; convertView is not reused.
			View view = getLayoutInflater().inflate(
					R.layout.activity_addresslist_item, null);

			TextView conslgn = (TextView) view.findViewById(R.id.username);
			TextView phone = (TextView) view.findViewById(R.id.linkway);
			TextView address = (TextView) view.findViewById(R.id.addressstr);
			TextView defaltes = (TextView) view
					.findViewById(R.id.defaulttext11);

			ReceiveAddress addre = addresses.get(position);
			conslgn.setText(getResources().getString(R.string.receivername)
					+ ":" + addre.getConsignee());
			phone.setText(addre.getPhone());
			StringBuffer sb = new StringBuffer();
			sb.append(getResources().getString(R.string.receive_address))
					.append(":").append(addre.getAreaName()).append("  ")
					.append(addre.getAddress());
			address.setText(sb.toString());
			Integer flag = addre.getIsDefault();
			// The null test comes first, so the Integer is never unboxed while null. An isDefault
			// of 1 keeps the default label; null or 0 removes it.
			if (flag == null || flag != 1) {
				ViewGroup parentView = (ViewGroup) view;
				parentView.removeView(defaltes);
			}
			return view;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			ReceiveAddress ad = addresses.get(position);
            // Unlike the address list screen, a tap does not open the edit screen. Instead, the
            // chosen address is put into the result intent for the caller to read.
            Intent i=new Intent();
            i.putExtra("address", ad);
            setResult(RESULT_OK, i);
            // Finishing right after setResult delivers the pick to the caller's onActivityResult.
            finish();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both request codes lead to the same reload of the list.
		if(requestCode==112&&resultCode==RESULT_OK){
			loadAddresses();
		}
		else if(requestCode==114&&resultCode==RESULT_OK){
			loadAddresses();
		}
	}
}
