/*
 * Lets the customer write a text review for each item of an order passed in the intent and submit
 * them all at once. A list adapter shows one row per order item with an input whose watcher is
 * bound to that item. updateReview keeps a map of non-empty reviews by product id, and
 * submitReview serialises the map's values with Gson and posts them. handleMessage reads the reply
 * for the same request code and closes the screen on success.
 */
package com.study.li.moomei;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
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

public class CommentActivity extends BaseActivity{
	private ListView listView; 
	private TextView commentButton;
	private Order order;
	/**
	 * Holds only products with non-empty text; keys are product ids, so rows for the same product
	 * share one review.
	 */
	private HashMap<Integer,GoodsReview> reviews = new HashMap<>();
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what) {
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
		setContentView(R.layout.activity_comment);
		order = (Order)getIntent().getSerializableExtra("order");
		initNavBar();
		initViews();
	}
	
	private void initViews() {
		listView = (ListView) findViewById(R.id.listview);
		commentButton = (TextView) findViewById(R.id.comment);
		listView.setAdapter(new ReviewListAdapter());
		commentButton.setOnClickListener(new CommentSubmitListener(this));
	}
	
	final void submitReview() {
		// Requires a logged-in customer; otherwise the tap does nothing.
		if(app.getCustomer() ==null) {
			return;
		}
		AjaxParams params = new AjaxParams();
		// Blank items are absent from the map, so only written reviews are sent; with none written
		// the posted value is an empty JSON array.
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
		navBar.setLeftClick(new CommentFinishListener(this));
		navBar.init();
		navBar.settTitleName(R.string.ineedcomment);
	}
	
	/**
	 * Empty or null content removes the product's entry; other text creates the entry on first use
	 * with the customer and goods id, then replaces its content. For example, typing "ok" for
	 * product 12 adds key 12, and clearing the field removes key 12 again.
	 */
	void updateReview(Integer goodid,String content) {
		if(!TextUtils.isEmpty(content)) {
			GoodsReview review = reviews.get(goodid);
			if(review == null) {
				review = new GoodsReview();
				review.setCustomer(app.getCustomer());
				review.setGoodsId(goodid);
				reviews.put(goodid, review);
			}
			review.setContent(content);
		}else {
			reviews.remove(goodid);
		}
	}
	
	 class ReviewListAdapter extends BaseAdapter {
		final CommentActivity outer = CommentActivity.this;
		
		private ReviewListAdapter() {}
		
		@Override
		public int getCount() {
			// One row per order item, so the order from the intent must be non-null.
			return order.getOrderItems().size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ReviewViewHolder holder;
			if(convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.activity_comment_item, null);
				holder = new ReviewViewHolder();
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.price = (TextView) convertView.findViewById(R.id.pricenum);
				holder.image = (ImageView) convertView.findViewById(R.id.iamge);
				holder.commentInput = (EditText) convertView.findViewById(R.id.commentcotent);
				convertView.setTag(holder);
			}else {
				holder = (ReviewViewHolder) convertView.getTag();
			}	
			OrderItem orderItem = order.getOrderItems().get(position);
			// The item's thumbnail path is appended to the base image address.
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage("http://www.shop.example/img"+orderItem.getThumbnail(),holder.image);
			holder.name.setText(orderItem.getFullName());
			StringBuilder sb = new StringBuilder();
			// Price and quantity on two lines, e.g. price 25 and quantity 2 shows "25" above "x
			// 2".
			sb.append(orderItem.getPrice()).append("\n").append("x  ").append(orderItem.getQuantity());
			holder.price.setText(sb.toString());
			// 复用的行：先去掉上一件商品的监听，显示本件商品已写的评价
			holder.commentInput.removeTextChangedListener(holder.watcher);
			// The old watcher is removed just above so the setText below cannot fire it and record
			// this row's text under the previous item.
			GoodsReview review = reviews.get(orderItem.getProduct());
			// Restores text already written for this product, or clears the field, so a recycled
			// row never shows another item's input.
			holder.commentInput.setText(review == null ? "" : review.getContent());
			// A fresh watcher for each bind, kept in the holder so the next bind can remove it.
			holder.watcher = new CommentTextWatcher(this,orderItem);
			holder.commentInput.addTextChangedListener(holder.watcher);
			return convertView;
		}
		
	}
	 
	 
	 private class ReviewViewHolder {
		 public TextView name;
		 public ImageView image;
		 public TextView price;
		 public EditText commentInput;
		 public CommentTextWatcher watcher;
	 }
}
