/*
 * Feeds Fashion posts into an Android list, picking one of four row layouts by how many photos a
 * post has (one to four). getView inflates a row or reuses one, then fills it in a fixed order:
 * header, photos, vote labels with click listeners, and finally the red/gray colouring of those
 * labels. Tapping a label calls onClick, which turns the label letter into an item index and hands
 * it to submitVote. submitVote updates the Fashion and its items in place, redraws through
 * notifyDataSetChanged, and posts the vote through HttpRequester with voteHandler as callback.
 */
package com.study.li.moomei.fashion;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.study.li.moomei.FasionDetailActivity;
import com.study.li.moomei.MoomeiApplication;
import com.study.li.moomei.R;
import com.study.li.moomei.http.HttpRequester;
import com.study.li.moomei.http.ImageLoader;
import com.study.li.moomei.model.Fashion;
import com.study.li.moomei.model.FashionItem;
import com.study.li.moomei.model.FashionVote;
import com.study.li.moomei.model.User;
import com.study.li.moomei.util.DateUtil;
import com.study.li.moomei.view.ChooseView;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter is its own listener for vote labels and whole rows; onItemClick runs only once a
 * list view registers this adapter as its item click listener.
 */
@SuppressLint({"ViewHolder", "InflateParams"})
public class FashionAdapter extends BaseAdapter implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	// Each constant equals photo count minus one, matching getItemViewType; three photos give
	// TYPE_TRIPLE, value 2.
	private final int TYPE_SINGLE = 0;
	private final int TYPE_DOUBLE = 1;
	private final int TYPE_TRIPLE = 2;
	private final int TYPE_QUAD = 3;

	private LayoutInflater inflater;
	private Context context;

	private ArrayList<Fashion> fashions;
	// Display size in pixels, read once in the constructor; every photo height in getView is
	// derived from its width x.
	private Point screenSize;
	// Pixel value of the vertical margin dimension, subtracted from the screen width when sizing
	// photos.
	private float margin;

	public FashionAdapter(LayoutInflater inflater, Context context,
			ArrayList<Fashion> fashions) {
		super();

		this.inflater = inflater;
		this.context = context;
		this.fashions = fashions;

		screenSize = new Point();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getSize(screenSize);

		margin = context.getResources().getDimension(R.dimen.activity_vertical_margin);
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list instead of failing.
		return fashions == null ? 0 : fashions.size();
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType returns, so the list only hands getView a
		// recycled row of the same layout.
		return 4;
	}

	@Override
	public int getItemViewType(int position) {
		Fashion fashion = fashions.get(position);
		List<FashionItem> ts = fashion.getFashionItems();
		// Two photos give 1 (TYPE_DOUBLE); a post with no item list falls back to the single
		// layout.
		return ts != null ? ts.size() - 1 : 0;
	}

	@Override
	public Object getItem(int position) {
		// Rows are looked up by position in fashions instead, as onClick and onItemClick do.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		int type = getItemViewType(position);
		// Only a new row is inflated and its holder filled; a recycled row keeps its holder in the
		// tag, and its layout matches because the view type matches.
		if (view == null) {
			holder = new ViewHolder();
			switch (type) {
			case TYPE_SINGLE:
				view = inflater.inflate(R.layout.fasion_item1, null);
				bindViews(holder, view);
				holder.chooseView = (ChooseView) view
						.findViewById(R.id.chooseview);
				holder.image1 = (ImageView) view.findViewById(R.id.image1);

				ViewGroup.LayoutParams layoutParams1 = holder.image1.getLayoutParams();
				// One full-width photo: with width 1080 and margin 48 the height is 1080 - 96 =
				// 984.
				layoutParams1.height = (int) (screenSize.x - margin * 2);
				break;
			case TYPE_DOUBLE:
				view = inflater.inflate(R.layout.fasion_item2, null);
				bindViews(holder, view);
				holder.image1 = (ImageView) view.findViewById(R.id.image1);
				holder.image2 = (ImageView) view.findViewById(R.id.image2);

				// Both photos of a pair get the same height, screen width minus two margins.
				holder.image1.getLayoutParams().height = holder.image2
						.getLayoutParams().height = (int) (screenSize.x - margin * 2);
				holder.up1 = (TextView) view.findViewById(R.id.image1_up);
				holder.up2 = (TextView) view.findViewById(R.id.image2_up);
				break;
			case TYPE_TRIPLE:

				view = inflater.inflate(R.layout.fasion_item3, null);
				bindViews(holder, view);
				holder.image1 = (ImageView) view.findViewById(R.id.image1);
				holder.image2 = (ImageView) view.findViewById(R.id.image2);
				holder.image3 = (ImageView) view.findViewById(R.id.image3);

				LinearLayout container = (LinearLayout) view
						.findViewById(R.id.itemsline);
				ViewGroup.LayoutParams lp1 = holder.image1.getLayoutParams();
				// The first photo takes the width minus one margin, e.g. 1080 - 48 = 1032, and the
				// itemsline container is given that same height.
				lp1.height = (int) (screenSize.x - margin);

				ViewGroup.LayoutParams lp2 = container.getLayoutParams();
				lp2.height = lp1.height;

				holder.up1 = (TextView) view.findViewById(R.id.image1_up);
				holder.up2 = (TextView) view.findViewById(R.id.image2_up);
				holder.up3 = (TextView) view.findViewById(R.id.image3_up);
				break;

			case TYPE_QUAD:
				view = inflater.inflate(R.layout.fasion_item4, null);
				bindViews(holder, view);
				holder.image1 = (ImageView) view.findViewById(R.id.image1);
				holder.image2 = (ImageView) view.findViewById(R.id.image2);
				holder.image3 = (ImageView) view.findViewById(R.id.image3);
				holder.image4 = (ImageView) view.findViewById(R.id.image4);

				// The cast applies before the integer halving: (int)(1080 - 144) / 2 = 468 for
				// each photo in the two-by-two grid.
				int height = (int) (screenSize.x - margin * 3) / 2;
				holder.image1.getLayoutParams().height = height;
				holder.image2.getLayoutParams().height = height;
				holder.image3.getLayoutParams().height = height;
				holder.image4.getLayoutParams().height = height;

				holder.up1 = (TextView) view.findViewById(R.id.image1_up);
				holder.up2 = (TextView) view.findViewById(R.id.image2_up);
				holder.up3 = (TextView) view.findViewById(R.id.image3_up);
				holder.up4 = (TextView) view.findViewById(R.id.image4_up);
				break;
			}

			view.setTag(holder);

		}
		else {
			holder = (ViewHolder) view.getTag();
		}

		// Binding runs for fresh and recycled rows alike, so each row's earlier content is
		// overwritten; highlightVotes comes last because it colours the labels showVoteCounts
		// fills.
		Fashion fashion = fashions.get(position);
		bindHeader(fashion, holder);
		loadPhotos(fashion, holder);

		showVoteCounts(fashion, holder, position);

		highlightVotes(fashion, holder);

		return view;
	}

	// The comment count is always hidden, and the name and avatar are set only when the post has a
	// customer.
	private void bindHeader(Fashion fashion, ViewHolder holder) {
		User customer = fashion.getCustomer();
		if (customer != null) {
			String headIcon = customer.getHeadIcon();
			if (!TextUtils.isEmpty(headIcon)) {
				// Relative avatar paths get the image base address prepended; paths already
				// starting with "http" are loaded as they are.
				if (!headIcon.startsWith("http")) {
					headIcon = "http://www.app.example/img" + headIcon;
					ImageLoader.getInstance(context).displayImage(holder.headIcon, headIcon);
				}
				else {
					ImageLoader.getInstance(context).displayImage(holder.headIcon, headIcon);
				}
			}
			holder.nameView.setText(customer.getUserName());
		}
		holder.timeView.setText(DateUtil.formatRelativeTime(fashion
				.getCreateDate().longValue()));

		holder.contentView
				.setText(fashion.getQuestionExplain());
		holder.commentCountView.setVisibility(View.GONE);
	}

	// Photo paths are always treated as relative and prefixed with the image base address; the
	// number of images loaded equals the item count, so a count outside one to four loads nothing.
	private void loadPhotos(Fashion fashion, ViewHolder holder) {
		List<FashionItem> photos = fashion.getFashionItems();
		int num = photos.size();
		if (num == 1) {
			ImageLoader.getInstance(context).displayImage(holder.image1,
					"http://www.app.example/img" + photos.get(0).getPhotoPath());
		}
		else if (num == 2) {
			ImageLoader.getInstance(context).displayImage(holder.image1,
					"http://www.app.example/img" + photos.get(0).getPhotoPath());
			ImageLoader.getInstance(context).displayImage(holder.image2,
					"http://www.app.example/img" + photos.get(1).getPhotoPath());
		}
		else if (num == 3) {
			ImageLoader.getInstance(context).displayImage(holder.image1,
					"http://www.app.example/img" + photos.get(0).getPhotoPath());
			ImageLoader.getInstance(context).displayImage(holder.image2,
					"http://www.app.example/img" + photos.get(1).getPhotoPath());
			ImageLoader.getInstance(context).displayImage(holder.image3,
					"http://www.app.example/img" + photos.get(2).getPhotoPath());
		}
		else if (num == 4) {
			ImageLoader.getInstance(context).displayImage(holder.image1,
					"http://www.app.example/img" + photos.get(0).getPhotoPath());
			ImageLoader.getInstance(context).displayImage(holder.image2,
					"http://www.app.example/img" + photos.get(1).getPhotoPath());
			ImageLoader.getInstance(context).displayImage(holder.image3,
					"http://www.app.example/img" + photos.get(2).getPhotoPath());
			ImageLoader.getInstance(context).displayImage(holder.image4,
					"http://www.app.example/img" + photos.get(3).getPhotoPath());
		}
	}

	// These header views are looked up in all four layouts, so each layout must define these ids.
	private void bindViews(ViewHolder holder, View view) {
		holder.headIcon = (ImageView) view.findViewById(R.id.headicon);
		holder.nameView = (TextView) view.findViewById(R.id.name);
		holder.timeView = (TextView) view.findViewById(R.id.time);
		holder.contentView = (TextView) view.findViewById(R.id.content);
		holder.commentCountView = (TextView) view.findViewById(R.id.commentcount);
	}

	// Percentages appear only once the user has voted (a FashionVote exists); until then the
	// labels show bare letters.
	private void showVoteCounts(Fashion fashion, ViewHolder holder,
			int position) {
		FashionVote ftVote = fashion.getFashionVote();
		List<FashionItem> items = fashion.getFashionItems();

		int participantsNum = fashion.getParticipantsNum();

		switch (getItemViewType(position)) {

		case TYPE_SINGLE:
			// Single-photo rows use the ChooseView instead of letter labels, handing its listener
			// this adapter and the post.
			holder.chooseView.setChooseClick(new FashionAdapterChooseListener(this, fashion));
			break;

		case TYPE_DOUBLE:
			if (ftVote != null) {
				int num = items.get(0).getSelNum();

				// Integer division truncates, so B is the remainder to keep the pair at 100: 1 of
				// 3 votes gives A 33% and B 67%.
				holder.up1.setText("A\n" + (num * 100) / participantsNum + "%");
				holder.up2.setText("B\n" + (100 - (num * 100) / participantsNum)
						+ "%");
			}
			else {
				holder.up1.setText("A");
				holder.up2.setText("B");
			}

			// The row position goes in the tag so onClick can find the Fashion again.
			holder.up1.setTag(position);
			holder.up2.setTag(position);

			holder.up1.setOnClickListener(this);
			holder.up2.setOnClickListener(this);
			break;

		case TYPE_TRIPLE:
			if (ftVote != null) {
				int num1 = items.get(0).getSelNum();
				int num2 = items.get(1).getSelNum();

				holder.up1.setText("A\n" + (num1 * 100) / participantsNum + "%");
				holder.up2.setText("B\n" + (num2 * 100) / participantsNum + "%");
				// C is derived from the participants left after A and B: 2 and 1 of 5 give A 40%,
				// B 20%, C 100*2/5 = 40%.
				holder.up3.setText("C\n"
						+ (100 * (participantsNum - num1 - num2))
						/ participantsNum + "%");
			}
			else {
				holder.up1.setText("A");
				holder.up2.setText("B");
				holder.up3.setText("C");
			}

			holder.up1.setTag(position);
			holder.up2.setTag(position);
			holder.up3.setTag(position);

			holder.up1.setOnClickListener(this);
			holder.up2.setOnClickListener(this);
			holder.up3.setOnClickListener(this);
			break;

		case TYPE_QUAD:
			if (ftVote != null) {
				int num1 = items.get(0).getSelNum();
				int num2 = items.get(1).getSelNum();
				int num3 = items.get(2).getSelNum();

				holder.up1.setText("A\n" + (num1 * 100) / participantsNum + "%");
				holder.up2.setText("B\n" + (num2 * 100) / participantsNum + "%");
				holder.up3.setText("C\n" + (num3 * 100) / participantsNum + "%");
				// D counts every participant not on A, B or C, so the four figures describe the
				// whole group.
				holder.up4.setText("D\n"
						+ (100 * (participantsNum - num1 - num3 - num2))
						/ participantsNum + "%");
			}
			else {
				holder.up1.setText("A");
				holder.up2.setText("B");
				holder.up3.setText("C");
				holder.up4.setText("D");
			}

			holder.up1.setTag(position);
			holder.up2.setTag(position);
			holder.up3.setTag(position);
			holder.up4.setTag(position);

			holder.up1.setOnClickListener(this);
			holder.up2.setOnClickListener(this);
			holder.up3.setOnClickListener(this);
			holder.up4.setOnClickListener(this);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(context, FasionDetailActivity.class);
		// The whole Fashion object travels as the extra, so the detail screen gets the post
		// without another lookup.
		intent.putExtra("fashion", fashions.get(position));
		context.startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Only the letter labels register this listener, so the view is a TextView whose tag holds
		// the row position.
		TextView tv = (TextView) v;
		int position = (Integer) v.getTag();
		String text = tv.getText().toString();

		int index = 0;

		// Labels read like "B\n50%", so the first letter found selects the index; anything not A,
		// B or C counts as D, index 3.
		if (text.contains("A")) {
			index = 0;
		}
		else if (text.contains("B")) {
			index = 1;
		}
		else if (text.contains("C")) {
			index = 2;
		}
		else {
			index = 3;
		}

		submitVote(fashions.get(position), index);
	}

	// Package-visible, so other classes in this package can call it. Without a logged-in customer
	// nothing changes and nothing is sent. The local data is changed and redrawn before the
	// request goes out.
	void submitVote(Fashion fashion, int choosePos) {
		MoomeiApplication application = (MoomeiApplication) context
				.getApplicationContext();
		if (application.getCustomer() == null) {
			return;
		}
		net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();

		FashionVote vote = fashion.getFashionVote();
		FashionItem item = fashion.getFashionItems().get(choosePos);
		// Same value as item.getId(); sent as the chosen item.
		int chosenId = fashion.getFashionItems().get(choosePos).getId();

		params.put("customerId",
				"" + application.getCustomer().getId());
		params.put("fashionId", "" + fashion.getId());
		params.put("fashionItemId", "" + chosenId);

		// 未投票
		if (vote == null) {
			// Both branches send number "1"; what the server does with a changed vote is not
			// decided here.
			params.put("number", "1");

			vote = new FashionVote();
			vote.setFashionItemId(chosenId);
			fashion.setFashionVote(vote);

			// A first vote adds one participant and one selection, so the percentage sums in
			// showVoteCounts stay consistent.
			fashion.setParticipantsNum(fashion.getParticipantsNum() + 1);
			item.setSelNum(item.getSelNum() + 1);

			notifyDataSetChanged();

			HttpRequester.getInstance(context).request("http://www.app.example/mobile/fashion/support",
							params, voteHandler, false, 69669);
		}
		// 已投票,点的是另一个Item
		else if (vote.getFashionItemId() != item.getId().intValue()) {
			// Changing the vote leaves the participant count as it is and moves one selection from
			// the old item to the new one; choosing the item already voted for matches neither
			// branch, so nothing changes.
			params.put("number", "1");

			int originId = vote.getFashionItemId();
			// Finds the previously chosen item by id and takes its selection back, stopping at the
			// first match.
			for (int i = 0; i < fashion.getFashionItems().size(); i++) {
				FashionItem tmp = fashion.getFashionItems().get(i);
				if (originId == tmp.getId()) {
					tmp.setSelNum(tmp.getSelNum() - 1);
					break;
				}
			}

			vote.setFashionItemId(item.getId());
			item.setSelNum(item.getSelNum() + 1);

			notifyDataSetChanged();

			HttpRequester.getInstance(context).request("http://www.app.example/mobile/fashion/support",
							params, voteHandler, false, 69669);
		}
	}

	// Created once per adapter; it keeps a reference to the adapter it serves.
	private Handler voteHandler = new FashionHandler(this);

	// Before a vote every label is red; after one, the chosen item's label turns gray and the rest
	// stay red. Single-photo rows have no labels and are left alone.
	private void highlightVotes(Fashion fashion, ViewHolder holder) {
		List<FashionItem> items = fashion.getFashionItems();

		FashionVote vote = fashion.getFashionVote();
		if (vote == null) {
			if (items.size() == 1) {

			}
			else if (items.size() == 2) {
				holder.up1.setTextColor(Color.RED);
				holder.up2.setTextColor(Color.RED);
			}
			else if (items.size() == 3) {
				holder.up1.setTextColor(Color.RED);
				holder.up2.setTextColor(Color.RED);
				holder.up3.setTextColor(Color.RED);
			}
			else if (items.size() == 4) {
				holder.up1.setTextColor(Color.RED);
				holder.up2.setTextColor(Color.RED);
				holder.up3.setTextColor(Color.RED);
				holder.up4.setTextColor(Color.RED);
			}
		}
		else {

			int num = items.size();
			int id = vote.getFashionItemId();

			if (num == 2) {
				// The vote stores a plain int id; the item's id is unboxed for the comparison.
				if (id == items.get(0).getId()) {
					holder.up1.setTextColor(Color.GRAY);
					holder.up2.setTextColor(Color.RED);
				}
				else {
					holder.up2.setTextColor(Color.GRAY);
					holder.up1.setTextColor(Color.RED);
				}
			}
			else if (num == 3) {
				if (id == items.get(0).getId()) {
					holder.up1.setTextColor(Color.GRAY);
					holder.up2.setTextColor(Color.RED);
					holder.up3.setTextColor(Color.RED);
				}
				else {
					// With three items, an id matching neither of the first two marks C as chosen.
					if (id == items.get(1).getId()) {
						holder.up1.setTextColor(Color.RED);
						holder.up2.setTextColor(Color.GRAY);
						holder.up3.setTextColor(Color.RED);
					}
					else {
						holder.up1.setTextColor(Color.RED);
						holder.up2.setTextColor(Color.RED);
						holder.up3.setTextColor(Color.GRAY);
					}
				}
			}
			else if (num == 4) {
				if (id == items.get(0).getId()) {
					holder.up1.setTextColor(Color.GRAY);
					holder.up2.setTextColor(Color.RED);
					holder.up3.setTextColor(Color.RED);
					holder.up4.setTextColor(Color.RED);
				}
				else if (id == items.get(1).getId()) {
					holder.up1.setTextColor(Color.RED);
					holder.up2.setTextColor(Color.GRAY);
					holder.up3.setTextColor(Color.RED);
					holder.up4.setTextColor(Color.RED);
				}
				else if (id == items.get(2).getId()) {
					holder.up1.setTextColor(Color.RED);
					holder.up2.setTextColor(Color.RED);
					holder.up3.setTextColor(Color.GRAY);
					holder.up4.setTextColor(Color.RED);
				}
				else {
					holder.up1.setTextColor(Color.RED);
					holder.up2.setTextColor(Color.RED);
					holder.up3.setTextColor(Color.RED);
					holder.up4.setTextColor(Color.GRAY);
				}
			}
		}
	}

	// Which fields get filled depends on the layout: the single layout sets image1 and chooseView,
	// the others set two to four images with matching up labels and leave chooseView null.
	private class ViewHolder {
		ImageView headIcon;
		TextView nameView;
		TextView contentView;
		TextView timeView;
		TextView commentCountView;
		
		
		ImageView image1;
		ImageView image2;
		ImageView image3;
		ImageView image4;

		ChooseView chooseView;

		TextView up1;
		TextView up2;
		TextView up3;
		TextView up4;
	}
}
