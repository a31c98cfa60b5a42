/*
 * Lists the logged-in customer's favourite goods in a grid filled by one paged request when the
 * screen opens. loadGoods posts the page, row count and customer id with the shared handler.
 * handleMessage parses the data field with Gson into the goods list, which the inner adapter reads
 * for its count, its cells and its clicks. Tapping a cell opens the product detail screen with
 * that goods id.
 */
package com.study.li.moomei;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.study.li.moomei.http.HttpRequester;
import com.study.li.moomei.model.Goods;
import com.study.li.moomei.util.ToastUtil;
import com.study.li.moomei.view.NavBar;
import com.study.li.moomei.view.swipe.SwipeRefreshAndLoadLayout;

import java.util.List;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONObject;

public class CollectionActivity extends BaseActivity {
	private SwipeRefreshAndLoadLayout refreshLayout;
	private GridView gridView;
	private GoodsGridAdapter adapter;
	/**
	 * Null until the first successful reply; the adapter treats null as an empty grid.
	 */
	private List<Goods> goods;
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what) {
		// Request code that initViews passes to loadGoods.
		case 4105:
			JSONObject jsonObject = (JSONObject) msg.obj;
			int reqState = jsonObject.optInt("res");
			if(reqState == 1) {
				String jsonString = jsonObject.optString("data");
				// The data field holds a JSON array string; a missing field gives an empty string,
				// which Gson turns into null, so the empty branch below is taken.
				List<Goods> data = new Gson().fromJson(jsonString,new GoodsListTypeToken(this).getType());
				// Assigned before the empty check, so the list always reflects the latest reply.
				this.goods = data;
				if(data == null || data.isEmpty()) {
					ToastUtil.showToastRes(this, R.string.nogoodcollect);
					return;
				}
				adapter.notifyDataSetChanged();
			}else {
				ToastUtil.showToastRes(this, R.string.nogoodsfail);
			}
			break;
		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection);
		initNavBar();
		initViews();
	}
	
	private void initViews() {
		refreshLayout = (SwipeRefreshAndLoadLayout) findViewById(R.id.swipe);
		gridView = (GridView) findViewById(R.id.listview);
		adapter = new GoodsGridAdapter();
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(adapter);
		// Requests page 1 with 40 rows.
		loadGoods(1,40,4105);
	}
	
	private void initNavBar() {
		NavBar navBar = (NavBar) findViewById(R.id.navbar);
		navBar.init();
		navBar.settTitleName(R.string.collectgoods);
		navBar.setLeftClick(new CollectionFinishListener(this));
	}
	
	private void loadGoods(int page,int rows,int requestType) {
		// Without a logged-in customer no request is made and the grid stays empty.
		if(app.getCustomer() == null) {
			return;
		}
		AjaxParams params = new AjaxParams();
		params.put("page",""+page);
		params.put("rows",""+rows);
		params.put("customerId",app.getCustomer().getId()+"");
		HttpRequester.getInstance(this).request("http://www.shop.example/mobile/customer/getFavoriteGoods", params, null, getHandler(),true, requestType);
	}
	
	private class GoodsGridAdapter extends BaseAdapter implements AdapterView.OnItemClickListener{

		@Override
		public int getCount() {
			return goods !=null ? goods.size():0;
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
			GoodsViewHolder holder;
			// Child views are looked up only for new rows; recycled rows reuse the holder stored
			// in the view's tag.
			if(convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.goodsitem,null);
				holder = new GoodsViewHolder();
				holder.image = (ImageView) convertView.findViewById(R.id.image);
				holder.description = (TextView) convertView.findViewById(R.id.description);
				holder.price = (TextView) convertView.findViewById(R.id.price);
				convertView.setTag(holder);
			}else {
				holder = (GoodsViewHolder) convertView.getTag();
			}
			Goods g = goods.get(position);
			holder.description.setText(g.getGoodsName());
			holder.price.setText("￥"+g.getPrice());
			// The model builds the full image address from the base image path, and the shared
			// image loader fetches it into the cell asynchronously.
			String imageUrl = g.getImageUrl("http://www.shop.example/img");
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(imageUrl, holder.image);
			return convertView;
		}
		
		private class GoodsViewHolder {
			ImageView image;
			TextView description;
			TextView price;
		}

		@Override
		public void onItemClick(AdapterView<?> parentView, View itemView, int position,long id) {
			// Position indexes the same list the grid counts, so it is in range while goods is
			// non-null.
			Goods good = goods.get(position);
			Intent intent = new Intent();
			intent.putExtra("productId", good.getId());
			intent.setClass(CollectionActivity.this, ProductDetailActivity.class);
			startActivity(intent);
		}
		
	}
}
