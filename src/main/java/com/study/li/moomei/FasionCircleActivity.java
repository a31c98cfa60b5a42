/*
 * Shows one fashion circle post from the intent, with its title, date and HTML content in a
 * WebView, followed by its comment list, a dialog for writing comments and a dialog for sharing.
 * onCreate binds the post and then requests its comments. handleMessage fills the list from that
 * reply, and later appends a posted comment once the server confirms it with an id. Button
 * listeners receive this activity and the dialog views they act on. comments and pendingComment
 * are shared between the load and post paths.
 */
package com.study.li.moomei;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.study.li.moomei.adapter.CommentAdapter;
import com.study.li.moomei.http.HttpRequester;
import com.study.li.moomei.model.Comment;
import com.study.li.moomei.model.FasionCircle;
import com.study.li.moomei.model.User;
import com.study.li.moomei.util.DateUtil;
import com.study.li.moomei.view.CustomDialog;
import com.study.li.moomei.view.NavBar;

import java.util.ArrayList;
import java.util.Date;

import net.tsz.afinal.http.AjaxParams;

import org.json.JSONException;
import org.json.JSONObject;

public class FasionCircleActivity extends BaseActivity {
	private WebView webView;
	private TextView commentButton;
	private ListView listView;
	private CommentAdapter adapter;
	private Context context;
	/**
	 * Null until a list reply parses at least one comment or a posted comment is confirmed.
	 */
	private ArrayList<Comment> comments;
	private TextView emptyHint;
	FasionCircle circle;
	/**
	 * Must hold the comment for the latest post before its reply arrives; the reply supplies only
	 * the id.
	 */
	Comment pendingComment;
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what) {
		// Request code from loadComments; the adapter is created only when the reply holds
		// comments, otherwise the empty hint is shown.
		case 69668:
			JSONObject jsonObject = (JSONObject) msg.obj;
			comments = parseComments(jsonObject);
			if(comments !=null && comments.size()>0) {
				// A new adapter wraps the freshly parsed list, which later confirmed comments are
				// appended to.
				adapter = new CommentAdapter(context,comments);
				listView.setAdapter(adapter);
				emptyHint.setVisibility(View.GONE);
			}else {
				emptyHint.setVisibility(View.VISIBLE);
			}
			break;
		// Request code from sendComment; a reply whose res is not 1 leaves the list unchanged and
		// shows nothing.
		case 69670:
			JSONObject commentReply = (JSONObject) msg.obj;
			int state = commentReply.optInt("res");
			if(state == 1) {
				if(comments == null) {
					comments = new ArrayList<>();
				}
				try {
					// The id comes from the data field; if it is absent or not a number, getInt
					// throws and the comment is not added.
					pendingComment.setId(commentReply.getInt("data"));
					comments.add(pendingComment);
					// The first confirmed comment on a post with no loaded comments creates the
					// adapter; after that the shared list grows and the adapter is refreshed.
					if(adapter ==null) {
						adapter = new CommentAdapter(context,comments);
						listView.setAdapter(adapter);
					}else {
						adapter.notifyDataSetChanged();
					}
					emptyHint.setVisibility(View.GONE);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circledetail);
		// The post arrives serialised in the intent under "fashion".
		circle = (FasionCircle) getIntent().getSerializableExtra("fashion");
		context = this;
		initNavBar();
		initViews();
		bindCircle(circle);
		// Comments are requested only after the views exist, since the reply handler uses listView
		// and emptyHint.
		loadComments(circle.getId());
	}
	
	private void initNavBar() {
		NavBar navBar = (NavBar) findViewById(R.id.navbar);
		navBar.settTitleName(R.string.fashioncircledetail);
		navBar.init();
		navBar.setLeftClick(new FashionCircleFinishListener(this));
	}
	
	private void initViews() {
		webView = (WebView) findViewById(R.id.webcontent);
		commentButton = (TextView) findViewById(R.id.commentbutton);
		listView = (ListView) findViewById(R.id.commentlist);
		commentButton.setOnClickListener(new FashionCircleCommentButtonListener(this));
		
		findViewById(R.id.sharebutton).setOnClickListener(
				new FashionCircleShareClickListener(this));
		emptyHint = (TextView) findViewById(R.id.commenthint1);
	}
	
	private ArrayList<Comment> parseComments(JSONObject jsonObject) {
		JSONObject data = jsonObject.optJSONObject("data");
		// A missing data object or empty rows string yields null, which handleMessage treats as no
		// comments.
		String rows = data == null ? null : data.optString("rows");
		ArrayList<Comment> comments = null;
		if(!TextUtils.isEmpty(rows)) {
			comments = new Gson().fromJson(rows, new FashionCircleCommentListType(this).getType());
		}
		return comments;
	}
	
	private void bindCircle(FasionCircle circle) {
		TextView title = (TextView) findViewById(R.id.title);
		TextView time = (TextView) findViewById(R.id.time);
		if(circle != null) {
			title.setText(circle.getTitle());
			time.setText(DateUtil.formatDate(circle.getCreateDate()));
			webView.getSettings().setDefaultTextEncodingName("utf-8");
			// The post content is an HTML fragment wrapped in a document with a viewport meta tag
			// sized to the device width.
			String data = "<!doctype html><html><head><meta content='width=device-width,initial-scale=0.6,maximum-scale=1.0,user-scalable=no' name='viewport'></head>" +
					circle.getContent()+"</html>";
			webView.loadDataWithBaseURL(null,data, "text/html", "utf-8",null);
		}
	}
	
	final void showCommentDialog() {
		View commentView = getLayoutInflater().inflate(R.layout.editinput,null);
		final CustomDialog cd = new CustomDialog(context,commentView);
		ImageView cancle = (ImageView) commentView.findViewById(R.id.cancle);
		ImageView submmitComment = (ImageView) commentView.findViewById(R.id.yes);
		EditText editText = (EditText)commentView.findViewById(R.id.coomentcon);
		TextView hint = (TextView) commentView.findViewById(R.id.commenthint);
		// getString formats the limit 250 into the resource string for the hint.
		hint.setText(String.format(getResources().getString(R.string.icommetinput,250)));
		submmitComment.setOnClickListener(new FashionCircleCommentSubmitListener(this,commentView,cd,editText));
		cancle.setOnClickListener(new FashionCircleCommentCancelListener(this,commentView,cd));
		editText.addTextChangedListener(new FashionCircleCommentWatcher(this,hint));
		// Clearing these flags lets the dialog's EditText take focus and receive the soft
		// keyboard, which the next line opens as soon as the dialog shows.
		cd.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		cd.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		cd.show();
	}
	
	private void loadComments(int fashionId) {
		AjaxParams params = new AjaxParams();
		params.put("fashionId", ""+fashionId);
		// The reply comes back to this activity's handler under the list request code.
		HttpRequester.getInstance(context).simpleRequest("http://www.shop.example/mobile/comment/getCommentList",params, getHandler(),false,69668);
	}
	
	/**
	 * Builds a local comment matching the posted fields and returns it at once, before the server
	 * replies, so its id stays unset until confirmation. Reply fields are sent only when both
	 * reply user and comment id are given; for example, a reply to comment 5 by user 9 adds
	 * replyUser.id=9 and replyId=5.
	 */
	final Comment sendComment(int fashionId,User fromUser,String content,User replyUser,Integer replyCommentId) {
		Comment comment = new Comment();
		comment.setContent(content);
		comment.setCustomerUser(fromUser);
		// Submit time is the device clock in milliseconds since the epoch, not the server's time.
		comment.setSubmitTime(new Date().getTime());
		AjaxParams params = new AjaxParams();
		params.put("customerId", ""+fromUser.getId());
		params.put("fashionId", ""+fashionId);
		params.put("content", ""+content);
		params.put("status", "1");
		if(replyUser !=null && replyCommentId !=null) {
			comment.setReplyUser(replyUser);
			comment.setReplyId(replyCommentId);
			params.put("replyUser.id",""+replyUser.getId());
			params.put("replyId", ""+replyCommentId);
		}
		HttpRequester.getInstance(context).simpleRequest("http://www.shop.example/mobile/comment/doComment",params,getHandler(),false,69670);
		return comment;
	}
	
	/**
	 * Offers five share targets plus cancel; each listener gets the URL to share and the dialog so
	 * it can close it.
	 */
	void share(String url) {
		View shareView = getLayoutInflater().inflate(R.layout.sharedialog1,null);
		final CustomDialog cd = new CustomDialog(this,shareView);
		Button cancle = (Button) shareView.findViewById(R.id.btn_custom_dialog_cancel);
		ImageView weixinShare = (ImageView) shareView.findViewById(R.id.weixin);
		weixinShare.setOnClickListener(new FashionCircleWeChatFriendShareListener(this,url,cd));
		ImageView friendcircleShare = (ImageView) shareView.findViewById(R.id.friendcircle);
		friendcircleShare.setOnClickListener(new FashionCircleWeChatTimelineShareListener(this,url,cd));
		
		ImageView qqShare = (ImageView) shareView.findViewById(R.id.qq);
		qqShare.setOnClickListener(new FashionCircleQqShareListener(this,url,cd));
		
		ImageView qzoneShare = (ImageView) shareView.findViewById(R.id.qqzone);
		qzoneShare.setOnClickListener(new FashionCircleQzoneShareListener(this,url,cd));
		
		
		ImageView weiboShare = (ImageView) shareView.findViewById(R.id.weibo);
		weiboShare.setOnClickListener(new FashionCircleWeiboShareListener(this,url,cd));
		
		cancle.setOnClickListener(new FashionCircleDismissListener(this,cd));
		cd.show();
	}
}
