/*
 * Shows one fashion item passed in through the intent, along with its comments and a product list,
 * and lets the user post comments or replies and open a share dialog. Network calls go through
 * HttpRequester with the activity's handler. Each response comes back to handleMessage under the
 * code given to the call: 69668 for the comment list, 69670 for a posted comment and 69667 for a
 * product list. The comments list and commentAdapter are shared by the load and post paths, so a
 * post appends to whatever list the load created or starts a new one. onCreate must look up the
 * views before it calls loadComments, because the response branch writes into those views.
 */
package com.study.li.moomei;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.study.li.moomei.adapter.CommentAdapter;
import com.study.li.moomei.http.HttpRequester;
import com.study.li.moomei.http.ImageLoader;
import com.study.li.moomei.fashion.FashionAdapter;
import com.study.li.moomei.model.Comment;
import com.study.li.moomei.model.Fashion;
import com.study.li.moomei.model.GoodImage;
import com.study.li.moomei.model.Goods;
import com.study.li.moomei.model.User;
import com.study.li.moomei.view.NavBar;
import com.study.li.moomei.view.CustomDialog;

import java.util.ArrayList;
import java.util.Date;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class FasionDetailActivity extends BaseActivity
{
	private Activity activity;
	private ListView productList;
	private ListView commentList;
	private TextView commentCountView;
	private TextView commentButton;
	/**
	 * Stays null until a product response is parsed. ProductAdapter reads this field directly on
	 * every call rather than keeping its own copy.
	 */
	private ArrayList<Goods> products;
	private ArrayList<Comment> comments;
	private CommentAdapter commentAdapter;
	Fashion fashion;
	private TextView commentHintView;
	private ListView fashionList;
	/**
	 * Holds only the fashion from the intent, wrapped in a list because FashionAdapter is built
	 * from a list.
	 */
	ArrayList<Fashion> fashions;

	@Override
	public void handleMessage(Message msg)
	{
		super.handleMessage(msg);
		switch (msg.what)
		{
			case 69668:
			{
				// parseComments returns null when data or rows is missing, so this check treats
				// absent and empty results alike and shows the hint view instead of a list.
				comments = parseComments((JSONObject) msg.obj);
				if (!(comments == null||comments.size()<=0))
				{
					commentAdapter = new CommentAdapter(activity, comments);
					commentList.setAdapter(commentAdapter);
					updateCommentCount(comments.size());
					commentHintView.setVisibility(View.GONE);
				}else{
					commentHintView.setVisibility(View.VISIBLE);
				}
				
			}
				break;
			case 69670:
			{
				JSONObject jsonObj = (JSONObject) msg.obj;
				// Only a res of 1 counts as success; any other value is ignored and the list stays
				// as it was.
				if (jsonObj.optInt("res") == 1)
				{
					// The list can still be null here if loading found no comments, so this post
					// may become the first entry.
					if (comments == null)
					{
						comments = new ArrayList<Comment>();
					}
					try
					{
						// data holds the new comment's server id. It is set on the comment field,
						// which must point at the submitted comment before this response arrives.
						// If data is not an int, getInt throws and the comment is not added.
						comment.setId(jsonObj.getInt("data"));
						comments.add(comment);
						updateCommentCount(comments.size());
						// The adapter is created only once. After that the shared list is changed
						// in place and notifyDataSetChanged redraws it.
						if (commentAdapter == null)
						{
							commentAdapter = new CommentAdapter(activity, comments);
							commentList.setAdapter(commentAdapter);
						}
						else
						{
							commentAdapter.notifyDataSetChanged();
						}
						commentHintView.setVisibility(View.GONE);
					}
					catch (JSONException e)
					{
						e.printStackTrace();
					}
				}
			}

				break;
			case 69667:
			{
				products = parseProducts((JSONObject) msg.obj);
				// A new adapter is set because ProductAdapter reads products on each call and has
				// no list of its own to refresh.
				productList.setAdapter(new ProductAdapter());
			}
				break;
		}
	}

	@Override
	protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		activity = this;
		setContentView(R.layout.activity_fasiondetail1);
		fashions = new ArrayList<Fashion>();
		// The intent must carry a Fashion under "fashion". fashion.getId() is called below without
		// a null check, so a missing extra fails inside onCreate.
		fashion = (Fashion) this.getIntent().getSerializableExtra("fashion");
		fashions.add(fashion);
		// Views must be looked up before loadComments, because its response handler uses
		// commentList, commentCountView and commentHintView.
		initViews();
		setupNavBar();
		loadComments(fashion.getId());
		setupFashionList();
	}

	private void setupFashionList()
	{
		fashionList.setAdapter(new FashionAdapter(getLayoutInflater(), activity,fashions));
	}

	private void setupNavBar()
	{
		NavBar navBar = (NavBar) findViewById(R.id.navbar);
		navBar.showLeftButton();
		navBar.settTitleName(R.string.fasiondetail);
		navBar.setLeftClick(new FashionDetailCloseListener(this));
	}

	private void initViews()
	{
		productList = (ListView) findViewById(R.id.productlist);
		commentList = (ListView) findViewById(R.id.commentlist);
		commentCountView = (TextView) findViewById(R.id.commentcount);
		commentButton = (TextView) findViewById(R.id.commentbutton);
		fashionList = (ListView) findViewById(R.id.fasionlist1);
		fashionList.setAdapter(new FashionAdapter(getLayoutInflater(), activity, fashions));
		// Shows the zero-count text until the comment response arrives.
		updateCommentCount(0);
		commentButton.setOnClickListener(new FashionDetailCommentButtonListener(this));
		findViewById(R.id.sharebutton).setOnClickListener(new FashionDetailLinkShareListener(this));
		commentHintView = (TextView) findViewById(R.id.commenthint1);
	}

	/**
	 * Example: count 0 uses commentcount1 as it is, while count 3 puts 3 into the commentcount
	 * format string.
	 */
	private void updateCommentCount(int count)
	{
		if(count == 0)
		{
			commentCountView.setText(getResources().getString(R.string.commentcount1));
		}else{
			String s = String.format(getResources().getString(R.string.commentcount), count);
			commentCountView.setText(s);
		}
	}

	private ArrayList<Goods> parseProducts(JSONObject jsonObj)
	{
		ArrayList<Goods> products = null;
		// optString returns an empty string when data is absent, so a missing field and an empty
		// one both give a null list.
		String jsonStr = jsonObj.optString("data");
		if (!TextUtils.isEmpty(jsonStr))
		{
			products = new Gson().fromJson(jsonStr, new FashionDetailGoodsListType(this).getType());
		}
		return products;
	}

	private ArrayList<Comment> parseComments(JSONObject jsonObj)
	{
		ArrayList<Comment> commetns = null;
		JSONObject dataObj = jsonObj.optJSONObject("data");
		// data may be missing or not an object; either way rowsStr becomes null and the method
		// returns null.
		String rowsStr = dataObj == null ? null : dataObj.optString("rows");
		if (!TextUtils.isEmpty(rowsStr))
		{
			// getType() supplies the generic list type that Gson needs to build Comment objects
			// from the rows array.
			commetns = new Gson().fromJson(rowsStr, new FashionDetailCommentListType(this).getType());
		}
		return commetns;
	}

	/**
	 * replyUser and replyId are both null for a top-level comment. They are handed unchanged to
	 * the submit listener together with the dialog and the input.
	 */
	public void showCommentInput(final User replyUser, final Integer replyId)
	{
		final LayoutInflater inflater = getLayoutInflater();
		final View commentView = inflater.inflate(R.layout.editinput, null);
		final CustomDialog dialog = new CustomDialog(activity, commentView);
		ImageView cancel = (ImageView) commentView.findViewById(R.id.cancle);
		ImageView yes = (ImageView) commentView.findViewById(R.id.yes);
		final EditText contentInput = (EditText) commentView.findViewById(R.id.coomentcon);
		final TextView commentHintView = (TextView) commentView.findViewById(R.id.commenthint);
		commentHintView.setText(String.format(getResources().getString(R.string.icommetinput, 250)));
		yes.setOnClickListener(new FashionDetailCommentSubmitListener(this, commentView, dialog, contentInput, replyUser,
				replyId));
		cancel.setOnClickListener(new FashionDetailCommentCancelListener(this, commentView, dialog));

		contentInput.addTextChangedListener(new FashionDetailCommentWatcher(this, commentHintView));
		// let the dialog take focus so the soft keyboard shows for the input
		dialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// Opens the soft keyboard as soon as the dialog shows.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		dialog.show();
	}

	/**
	 * The comment that the 69670 branch of handleMessage gives a server id and appends to the
	 * list.
	 */
	Comment comment;

	private void loadComments(int fashionId)
	{
		AjaxParams params = new AjaxParams();
		// The id is sent as a string; the response is routed back under 69668.
		params.put("fashionId", "" + fashionId);
		HttpRequester.getInstance(activity).request("http://www.shop.example/mobile/comment/getCommentList", params,
				getHandler(), false, 69668);
	}

	/**
	 * Builds the local Comment and sends the same content to the server. The server's reply, with
	 * the new id, is handled later in handleMessage.
	 */
	public Comment submitComment(int fashionId, User customerUser, String commentText, User replyUser, Integer replyId)
	{
		Comment comment = new Comment();
		comment.setContent(commentText);
		comment.setCustomerUser(customerUser);
		// Submit time comes from the device clock in milliseconds, not from the server.
		comment.setSubmitTime(new Date().getTime());
		AjaxParams params = new AjaxParams();
		params.put("customerId", "" + customerUser.getId());
		params.put("fashionId", "" + fashionId);
		params.put("content", "" + commentText);
		params.put("status", "1");
		// Reply fields are set and sent only when both are given; if either is null, the comment
		// posts as a top-level one.
		if (null != replyUser && replyId != null)
		{
			comment.setReplyUser(replyUser);
			comment.setReplyId(replyId);
			params.put("replyUser.id", "" + replyUser.getId());
			params.put("replyId", "" + replyId);
		}

		HttpRequester.getInstance(activity).request("http://www.shop.example/mobile/comment/doComment", params,
				getHandler(), false, 69670);
		// Returned at once, before the server answers, so it has no id yet.
		return comment;
	}

	/**
	 * Every share target gets the same url and the same dialog, and the cancel button is wired to
	 * a listener that holds that dialog.
	 */
	void share(final String url)
	{
		LayoutInflater inflater = getLayoutInflater();
		View sharView = inflater.inflate(R.layout.sharedialog1, null);
		final CustomDialog shareDialog = new CustomDialog(this, sharView);
		Button cancelButton = (Button) sharView.findViewById(R.id.btn_custom_dialog_cancel);
		ImageView weixinShare = (ImageView) sharView.findViewById(R.id.weixin);
		ImageView friendcircleShare = (ImageView) sharView.findViewById(R.id.friendcircle);
		ImageView qqShare = (ImageView) sharView.findViewById(R.id.qq);
		ImageView qzoneShare = (ImageView) sharView.findViewById(R.id.qqzone);
		ImageView weiboShare = (ImageView) sharView.findViewById(R.id.weibo);

		weixinShare.setOnClickListener(new FashionDetailWeChatFriendShareListener(this, url, shareDialog));
		friendcircleShare.setOnClickListener(new FashionDetailWeChatTimelineShareListener(this, url, shareDialog));

		qqShare.setOnClickListener(new FashionDetailQqShareListener(this, url, shareDialog));
		qzoneShare.setOnClickListener(new FashionDetailQzoneShareListener(this, url, shareDialog));

		weiboShare.setOnClickListener(new FashionDetailWeiboShareListener(this, url, shareDialog));

		cancelButton.setOnClickListener(new FashionDetailDismissListener(this, shareDialog));
		shareDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Builds product rows from the outer products field; a null list counts as zero rows.
	 */
	private class ProductAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return products != null ? products.size() : 0;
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
			// A new row view is inflated on each call.
			View productView = getLayoutInflater().inflate(R.layout.fasion_detail_product_item, null);
			ImageView imageView = (ImageView) productView.findViewById(R.id.image);
			TextView nameView = (TextView) productView.findViewById(R.id.name);
			TextView priceView = (TextView) productView.findViewById(R.id.price);
			TextView marketPriceView = (TextView) productView.findViewById(R.id.marketprice);
			Goods product = products.get(position);
			// Only the first image is used; a product with no images or an empty source keeps the
			// layout's default image.
			if (product.getGoodsImages() != null && product.getGoodsImages().size() > 0)
			{
				GoodImage goodImage = product.getGoodsImages().get(0);
				String imgPath = goodImage.getSource();
				if (!TextUtils.isEmpty(imgPath))
				{
					ImageLoader.getInstance(activity).loadImage(imageView, "http://www.shop.example/img" + imgPath);
				}
			}
			priceView.setText("￥" + product.getPrice());
			Double marketprice = product.getMarketPrice();
			// A missing or zero market price hides the view. Otherwise the label is followed by
			// the raw double, e.g. 99.0.
			if (null == marketprice || marketprice == 0)
			{
				marketPriceView.setVisibility(View.GONE);
			}
			else
			{
				marketPriceView.setText(new StringBuilder(getResources().getString(R.string.marketprice)).append(
						String.valueOf(marketprice)).toString());
			}
			nameView.setText(product.getGoodsName());
			return productView;
		}
	}
}
