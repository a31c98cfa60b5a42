/*
 * Order detail screen. It requests one order by the orderSn intent extra, shows its status, line
 * items and total, and offers confirm-receipt when the order is paid and at shipping status 1.
 * Both replies arrive in handleMessage, told apart by the request code. A successful confirm
 * updates the loaded order locally and redraws instead of fetching it again.
 */
package com.study.li.moomei;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.study.li.moomei.http.HttpRequester;
import com.study.li.moomei.model.Order;
import com.study.li.moomei.model.OrderItem;
import com.study.li.moomei.util.ToastUtil;
import com.study.li.moomei.view.CustomDialog;
import com.study.li.moomei.view.NavBar;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

/**
 * 订单详情：已发货的订单可确认收货
 */
public class OrdeDetailActivity extends BaseActivity {
	Order order;
	private CustomDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_orderdetail);
		NavBar navBar = (NavBar) findViewById(R.id.navbar);
		navBar.init();
		navBar.settTitleName(R.string.orderdetail);
		navBar.hideRightButton();
		navBar.setLeftClick(new OrderDetailCloseListener(this));
		findViewById(R.id.confirm).setOnClickListener(new OrderDetailActionListener(this));
		AjaxParams params = new AjaxParams();
		// The activity expects a logged-in user; the customer id is sent as a string.
		params.put("customerId", "" + app.getCustomer().getId());
		params.put("orderId", getIntent().getStringExtra("orderSn"));
		// The last argument is the what value the reply comes back with. Any reply other than
		// 65579 is treated as the detail reply.
		HttpRequester.getInstance(this).request("http://www.store.example/mobile/order/orderDetail",
				params, getHandler(), false, 65578);
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		JSONObject obj = (JSONObject) msg.obj;
		// Confirm reply: the wait dialog from the submit is closed and the server message shown
		// whatever the result.
		if (msg.what == 65579) {
			alertOperation(false);
			ToastUtil.showToast(this, obj.optString("msg"));
			// 确认收货的回复不带订单：成功即为已收货
			if (obj.optInt("res") == 1) {
				order.setShippingStatus(2);
				showOrder();
			}
		} else if (obj.optInt("res") == 1) {
			// The data field holds the order as a JSON string, which Gson parses into a new Order
			// that replaces any earlier one.
			order = new Gson().fromJson(obj.optString("data"), Order.class);
			showOrder();
		}
	}

	private void showOrder() {
		((TextView) findViewById(R.id.sn)).setText(getString(R.string.ordersn) + order.getSn());
		// This state index picks the status text. Unpaid is 0 whatever the shipping status;
		// otherwise it is shippingStatus plus 1. For example, paid with shipping 1 gives 2, which
		// shows the confirm button; after the confirm sets shipping to 2 it gives 3 and hides the
		// button.
		int state = order.getPaymentStatus() == 0 ? 0 : order.getShippingStatus() + 1;
		((TextView) findViewById(R.id.status)).setText(getResources().getStringArray(R.array.orderstates)[state]);
		LinearLayout itemsView = (LinearLayout) findViewById(R.id.items);
		// Rows are cleared first, so calling this again after a confirm doesn't duplicate items.
		itemsView.removeAllViews();
		double allPrice = 0;
		for (OrderItem item : order.getOrderItems()) {
			View row = getLayoutInflater().inflate(R.layout.order_item_item, itemsView, false);
			ImageLoader.getInstance().displayImage("http://www.store.example/img" + item.getThumbnail(),
					(ImageView) row.findViewById(R.id.iamge));
			((TextView) row.findViewById(R.id.name)).setText(item.getFullName());
			((TextView) row.findViewById(R.id.pricenum)).setText(item.getPrice() + "\nx  " + item.getQuantity());
			itemsView.addView(row);
			// For example, quantity 2 at price 9.5 adds 19.0. The total is computed on the client
			// from the rows, not read from the order.
			allPrice += item.getQuantity() * item.getPrice();
		}
		((TextView) findViewById(R.id.countinfo)).setText(String.format(getString(R.string.okorderpriceid),
				order.getOrderItems().size(), "￥" + allPrice));
		// Confirm is offered only at state 2.
		findViewById(R.id.confirm).setVisibility(state == 2 ? View.VISIBLE : View.GONE);
	}

	// 提交中显示等待框
	void alertOperation(boolean isShow) {
		// The dialog is built once and reused for every submit.
		if (loadingDialog == null) {
			loadingDialog = new CustomDialog(this, true);
		}
		if (isShow) {
			loadingDialog.show();
		} else {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Replies with 65579, which handleMessage treats as the confirm reply.
	 */
	void remoteConfirmOrderRequest(String sn) {
		AjaxParams params = new AjaxParams();
		params.put("customerId", "" + app.getCustomer().getId());
		params.put("sn", sn);
		HttpRequester.getInstance(this).request("http://www.store.example/mobile/order/confirmOrder",
				params, getHandler(), false, 65579);
	}
}
