/*
 * Shows an after-sale screen for an order where the one option picked in a spinner is applied to
 * every item and posted as a JSON list of reviews. The order comes from the launching intent. The
 * comment button's listener is handed this activity, and submitReview sends the request with the
 * shared handler and a request code. handleMessage reacts to the reply carrying that code and
 * closes the screen when the server accepts.
 */
package com.study.li.moomei;

import android.os.Bundle;
import android.os.Message;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.study.li.moomei.http.HttpRequester;
import com.study.li.moomei.model.GoodsReview;
import com.study.li.moomei.model.Order;
import com.study.li.moomei.model.OrderItem;
import com.study.li.moomei.util.ToastUtil;
import com.study.li.moomei.view.NavBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class AfterSaleActivity extends BaseActivity {
	private TextView commentButton;
	private Order order;
	/**
	 * Keyed by product id, so order items for the same product collapse into one entry; entries
	 * persist between submits and are overwritten on the next one.
	 */
	private HashMap<Integer,GoodsReview> reviews = new HashMap<>();
	private Spinner refundSpinner;
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what) {
		// Same request code that submitReview passes; res equal to 1 means the server accepted the
		// list, anything else keeps the screen open.
		case 69673:
			JSONObject jsonRoot = (JSONObject) msg.obj;
			if(jsonRoot.optInt("res") == 1) {
				ToastUtil.showToastRes(this, R.string.commentsuc);
				finish();
			}else {
				ToastUtil.showToastRes(this, R.string.commentfail);
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aftersale);
		order = (Order)getIntent().getSerializableExtra("order");
		initNavBar();
		initViews();
	}
	
	private void initViews() {
		commentButton = (TextView) findViewById(R.id.comment);
		commentButton.setOnClickListener(new AfterSaleActionListener(this));
		// Two fixed option labels; whichever one is selected becomes the content of every review
		// sent.
		String[] items = new String[]{"退货","退款"};
		refundSpinner = (Spinner) findViewById(R.id.spiner);
		AfterSaleOptionAdapter adapter = new AfterSaleOptionAdapter(this,items);
		refundSpinner.setAdapter(adapter);
	}
	
	final void submitReview() {
		// Without a logged-in customer nothing is sent and no feedback is shown.
		if(app.getCustomer() ==null) {
			return;
		}
		// 每件商品提交所选的售后方式
		for(OrderItem item : order.getOrderItems()) {
			GoodsReview review = new GoodsReview();
			review.setCustomer(app.getCustomer());
			review.setGoodsId(item.getProduct());
			// For example, an order with items for products 3 and 8 and the second label selected
			// yields two reviews, both carrying that label as content.
			review.setContent(refundSpinner.getSelectedItem().toString());
			reviews.put(item.getProduct(), review);
		}
		AjaxParams params = new AjaxParams();
		ArrayList<GoodsReview> gReviews = new ArrayList<GoodsReview>();
		Set<Integer> keys = reviews.keySet();
		for(Integer key : keys) {
			gReviews.add(reviews.get(key));
		}
		params.put("comment",new Gson().toJson(gReviews));
		HttpRequester.getInstance(this).request("http://www.shop.example/mobile//goods/review/add", params,null, getHandler(),false, 69673);
	}
	
	private void initNavBar() {
		NavBar navBar = (NavBar) findViewById(R.id.navbar);
		navBar.setLeftClick(new AfterSaleCloseListener(this));
		navBar.init();
		navBar.settTitleName(R.string.ineedcomment);
	}
	
}
