/*
 * Turns the shared list of posts into ListView rows. Circle posts get a title, date, summary and
 * image; other posts get author, text, comment count, voter count and a layout with one to four
 * photos chosen by photo count. Rows with two to four photos show lettered labels over each photo;
 * tapping one goes through onClick to vote, which updates counts and the chosen item locally,
 * redraws, then posts the vote to the server. For those rows, label text and colour are recomputed
 * on each bind from the post's vote state. Tapping a row opens a screen for the post or circle.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.study.li.moomei.FasionCircleActivity;
import com.study.li.moomei.FasionDetailActivity;
import com.study.li.moomei.MoomeiApplication;
import com.study.li.moomei.R;
import com.study.li.moomei.http.HttpRequester;
import com.study.li.moomei.model.Fashion;
import com.study.li.moomei.model.FashionItem;
import com.study.li.moomei.model.FashionVote;
import com.study.li.moomei.model.FasionCircle;
import com.study.li.moomei.model.SuperFasion;
import com.study.li.moomei.model.User;
import com.study.li.moomei.util.DateUtil;
import com.study.li.moomei.util.ImageOptions;
import com.study.li.moomei.view.ChooseView;

import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "ViewHolder", "InflateParams" })
public class MyFashionListAdapter extends BaseAdapter implements View.OnClickListener, AdapterView.OnItemClickListener {

	// Receives the replies of vote requests.
	private Handler handler;

	private LayoutInflater inflater;
	private Context context;

	// Held by reference; the fragment fills and clears this same list.
	private ArrayList<SuperFasion> items;

	// View type codes; the photo types equal photo count minus one, as getItemViewType computes.
	private final int TYPE_CIRCLE = -1;
	private final int TYPE_ONE_ITEM = 0;
	private final int TYPE_TWO_ITEMS = 1;
	private final int TYPE_THREE_ITEMS = 2;
	private final int TYPE_FOUR_ITEMS = 3;

	DisplayImageOptions displayOptions = ImageOptions.getOptions();
	// Display size read once in the constructor; the photo heights in getView are derived from its
	// width.
	private Point screenSize;
	// Resource dimension converted to pixels by getDimension, used to size photos.
	private float margin;// view中边距

	public MyFashionListAdapter(LayoutInflater inflater, Context c,
			ArrayList<SuperFasion> items) {
		handler = new MyFashionListHandler(this);
		this.inflater = inflater;
		this.context = c;
		this.items = items;
		screenSize = new Point();
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getSize(screenSize);

		margin = context.getResources().getDimension(
				R.dimen.activity_vertical_margin);
	}

	// Swaps the backing list and redraws; the fragment passes its own list, so this also refreshes
	// after a clear.
	public void setItems(ArrayList<SuperFasion> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Zero rows when no list is set.
		return items == null ? 0 : items.size();
	}

	@Override
	public int getViewTypeCount() {
		return 5;
	}

	@Override
	public int getItemViewType(int position) {
		// Circle posts map to TYPE_CIRCLE; other posts map to photo count minus one, so three
		// photos give 2, TYPE_THREE_ITEMS, and a null photo list gives -2.
		SuperFasion item = items.get(position);
		int type;
		if (item instanceof FasionCircle) {
			type = TYPE_CIRCLE;
		} else {
			List<FashionItem> items = ((Fashion) item).getFashionItems();
			if (items != null) {
				type = items.size() - 1;
			} else {
				type = -2;
			}
		}

		return type;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CircleHolder circleHolder = null;
		FashionHolder holder = null;
		int type = getItemViewType(position);
		boolean needInflate = false;
		// A fresh view is inflated only when the list offers none to reuse; otherwise the holder
		// stored in its tag is reused.
		if (convertView == null) {
			needInflate = true;
		}
		if (needInflate) {
			switch (type) {
			case TYPE_CIRCLE:
				circleHolder = new CircleHolder();
				convertView = inflater.inflate(R.layout.fasion_circle, null);

				circleHolder.title = (TextView) convertView
						.findViewById(R.id.title);
				circleHolder.time = (TextView) convertView.findViewById(R.id.time);

				circleHolder.image = (ImageView) convertView
						.findViewById(R.id.image);
				circleHolder.description = (TextView) convertView
						.findViewById(R.id.description);
				break;
			case TYPE_ONE_ITEM:
				holder = new FashionHolder();
				convertView = inflater.inflate(R.layout.fasion_item1, null);
				findItemViews(holder, convertView);
				holder.chooseView = (ChooseView) convertView
						.findViewById(R.id.chooseview);
				holder.image1 = (ImageView) convertView.findViewById(R.id.image1);
				// Photo height is the screen width less both side margins, e.g. 1080 - 2 × 32 =
				// 1016 px; the two-photo layout uses the same height for both photos.
				holder.image1.getLayoutParams().height = (int) (screenSize.x - margin * 2);
				break;
			case TYPE_TWO_ITEMS:
				holder = new FashionHolder();
				convertView = inflater.inflate(R.layout.fasion_item2, null);
				findItemViews(holder, convertView);
				holder.image1 = (ImageView) convertView.findViewById(R.id.image1);
				holder.image2 = (ImageView) convertView.findViewById(R.id.image2);
				holder.image1.getLayoutParams().height = holder.image2.getLayoutParams().height = (int) (screenSize.x - margin * 2);
				holder.image1Up = (TextView) convertView.findViewById(R.id.image1_up);
				holder.image2Up = (TextView) convertView.findViewById(R.id.image2_up);
				break;
			case TYPE_THREE_ITEMS:
				holder = new FashionHolder();
				convertView = inflater.inflate(R.layout.fasion_item3, null);
				findItemViews(holder, convertView);
				holder.image1 = (ImageView) convertView.findViewById(R.id.image1);
				holder.image2 = (ImageView) convertView.findViewById(R.id.image2);
				holder.image3 = (ImageView) convertView.findViewById(R.id.image3);
				LinearLayout li = (LinearLayout) convertView
						.findViewById(R.id.itemsline);
				ViewGroup.LayoutParams params = holder.image1.getLayoutParams();
				// The three-photo row and its first photo take the screen width less one margin,
				// e.g. 1080 - 32 = 1048 px.
				li.getLayoutParams().height = params.height = (int) (screenSize.x - margin);

				holder.image1Up = (TextView) convertView.findViewById(R.id.image1_up);
				holder.image2Up = (TextView) convertView.findViewById(R.id.image2_up);
				holder.image3Up = (TextView) convertView.findViewById(R.id.image3_up);
				break;
			case TYPE_FOUR_ITEMS:
				holder = new FashionHolder();
				convertView = inflater.inflate(R.layout.fasion_item4, null);
				findItemViews(holder, convertView);
				holder.image1 = (ImageView) convertView.findViewById(R.id.image1);
				holder.image2 = (ImageView) convertView.findViewById(R.id.image2);
				holder.image3 = (ImageView) convertView.findViewById(R.id.image3);
				holder.image4 = (ImageView) convertView.findViewById(R.id.image4);

				// The cast binds before the division, so with width 1080 and margin 32 this gives
				// (int) 984.0 / 2 = 492 px for each photo.
				int height = (int) (screenSize.x - margin * 3) / 2;
				holder.image1.getLayoutParams().height = height;
				holder.image2.getLayoutParams().height = height;
				holder.image3.getLayoutParams().height = height;
				holder.image4.getLayoutParams().height = height;

				holder.image1Up = (TextView) convertView.findViewById(R.id.image1_up);
				holder.image2Up = (TextView) convertView.findViewById(R.id.image2_up);
				holder.image3Up = (TextView) convertView.findViewById(R.id.image3_up);
				holder.image4Up = (TextView) convertView.findViewById(R.id.image4_up);
				break;
			}
			// The tag keeps the holder so a recycled view can skip the lookups.
			convertView.setTag(holder);
		} else {
			holder = (FashionHolder) convertView.getTag();
		}

		// Binding runs whether the view is new or recycled, so values set here replace those of
		// the row the view showed before.
		if (type == TYPE_CIRCLE) {
			bindCircle(circleHolder, (FasionCircle) items.get(position));
		} else {
			Fashion fashion = (Fashion) items.get(position);
			bindHeader(fashion, holder);
			bindImages(fashion, holder);
			bindVoteState(fashion, holder, position);
			bindVoteColors(fashion, holder);
		}
		return convertView;
	}

	// Author icon and name are set only when the post has an author; a relative icon path is
	// prefixed with the image host, and an empty one leaves the view as it was.
	private void bindHeader(Fashion fashion, FashionHolder holder) {
		User user = fashion.getCustomer();
		if (user != null) {
			String iconPath = user.getHeadIcon();
			if (!TextUtils.isEmpty(iconPath)) {
				if (!iconPath.startsWith("http")) {
					com.study.li.moomei.http.ImageLoader.getInstance(context).displayImage(
							holder.headIcon,
							"http://www.fashion.example/img" +
									iconPath);
				} else {
					com.study.li.moomei.http.ImageLoader.getInstance(context).displayImage(holder.headIcon, iconPath);
				}
			}
			holder.name.setText(user.getUserName());
		}
		holder.time.setText(DateUtil.formatRelativeTime(fashion.getCreateDate()));
		holder.content.setText(fashion.getQuestionExplain());
		holder.commentCount.setText(context.getString(R.string.commentcount,
				fashion.getCommentNum()));
	}

	// Loads one photo per image slot; the slot count matches the layout getItemViewType picks from
	// the same list size, and sizes outside 1 to 4 load nothing.
	private void bindImages(Fashion fashion, FashionHolder holder) {
		List<FashionItem> items = fashion.getFashionItems();
		int size = items.size();
		if (size == 1) {
			ImageLoader
					.getInstance()
					.displayImage("http://www.fashion.example/img"
							+ items.get(0).getPhotoPath(),
							holder.image1, displayOptions);
		} else if (size == 2) {
			ImageLoader
					.getInstance()
					.displayImage("http://www.fashion.example/img"
							+ items.get(0).getPhotoPath(),
							holder.image1, displayOptions);
			ImageLoader
					.getInstance()
					.displayImage("http://www.fashion.example/img"
							+ items.get(1).getPhotoPath(),
							holder.image2, displayOptions);
		} else if (size == 3) {
			ImageLoader
					.getInstance()
					.displayImage("http://www.fashion.example/img"
							+ items.get(0).getPhotoPath(),
							holder.image1, displayOptions);
			ImageLoader
					.getInstance()
					.displayImage("http://www.fashion.example/img"
							+ items.get(1).getPhotoPath(),
							holder.image2, displayOptions);
			ImageLoader
					.getInstance()
					.displayImage("http://www.fashion.example/img"
							+ items.get(2).getPhotoPath(),
							holder.image3, displayOptions);
		} else if (size == 4) {
			ImageLoader
					.getInstance()
					.displayImage("http://www.fashion.example/img"
							+ items.get(0).getPhotoPath(),
							holder.image1, displayOptions);
			ImageLoader
					.getInstance()
					.displayImage("http://www.fashion.example/img"
							+ items.get(1).getPhotoPath(),
							holder.image2, displayOptions);
			ImageLoader
					.getInstance()
					.displayImage("http://www.fashion.example/img"
							+ items.get(2).getPhotoPath(),
							holder.image3, displayOptions);
			ImageLoader
					.getInstance()
					.displayImage("http://www.fashion.example/img"
							+ items.get(3).getPhotoPath(),
							holder.image4, displayOptions);
		}
	}

	// Looks up the views all photo layouts share, so each layout must define these ids.
	private void findItemViews(FashionHolder holder, View convertView) {
		holder.headIcon = (ImageView) convertView.findViewById(R.id.headicon);
		holder.name = (TextView) convertView.findViewById(R.id.name);
		holder.time = (TextView) convertView.findViewById(R.id.time);
		holder.content = (TextView) convertView.findViewById(R.id.content);
		holder.commentCount = (TextView) convertView.findViewById(R.id.commentcount);
		holder.participate = (TextView) convertView.findViewById(R.id.participate);
	}

	// Percentages are shown only once this user has a vote recorded; the last option's share is
	// the remainder of participants not counted for the earlier options, not its own count.
	private void bindVoteState(Fashion f, FashionHolder h, int position) {
		FashionVote fv = f.getFashionVote();
		List<FashionItem> items = f.getFashionItems();
		int partcount = f.getParticipantsNum();
		// Voter count followed by a fixed suffix.
		String part = partcount + "\u4eba\u5df2\u6295\u7968";
		h.participate.setText(part);

		int type = getItemViewType(position);
		switch (type) {
		case TYPE_ONE_ITEM:
			// Single-photo posts vote through the ChooseView listener instead of lettered labels.
			h.chooseView.setChooseClick(new MyFashionListChooseListener(this, f));
			break;
		case TYPE_TWO_ITEMS:
			if (fv != null) {
				int a = items.get(0).getSelNum();
				// Integer division truncates: with 7 voters and 3 for A, A shows 300 / 7 = 42% and
				// B shows 100 - 42 = 58%.
				h.image1Up.setText("A\n" + ((a * 100) / partcount) + "%");
				h.image2Up.setText("B\n" + (100 - (a * 100) / partcount) + "%");
			} else {
				h.image1Up.setText("A");
				h.image2Up.setText("B");
			}
			// The row position in the tag is how onClick finds the post.
			h.image1Up.setTag(position);
			h.image2Up.setTag(position);
			h.image1Up.setOnClickListener(this);
			h.image2Up.setOnClickListener(this);
			break;
		case TYPE_THREE_ITEMS:
			if (fv != null) {
				int a = items.get(0).getSelNum();
				int b = items.get(1).getSelNum();
				h.image1Up.setText("A\n" + ((a * 100) / partcount) + "%");
				h.image2Up.setText("B\n" + ((b * 100) / partcount) + "%");
				// C takes the voters left after A and B: with 10 voters, 3 for A and 5 for B, C
				// shows (10 - 3 - 5) × 100 / 10 = 20%.
				h.image3Up.setText("C\n" + ((partcount - a - b) * 100) / partcount
						+ "%");
			} else {
				h.image1Up.setText("A");
				h.image2Up.setText("B");
				h.image3Up.setText("C");
			}
			h.image1Up.setTag(position);
			h.image2Up.setTag(position);
			h.image3Up.setTag(position);
			h.image1Up.setOnClickListener(this);
			h.image2Up.setOnClickListener(this);
			h.image3Up.setOnClickListener(this);
			break;
		case TYPE_FOUR_ITEMS:
			if (fv != null) {
				int a = items.get(0).getSelNum();
				int b = items.get(1).getSelNum();
				int c = items.get(2).getSelNum();
				h.image1Up.setText("A\n" + ((a * 100) / partcount) + "%");
				h.image2Up.setText("B\n" + ((b * 100) / partcount) + "%");
				h.image3Up.setText("C\n" + ((c * 100) / partcount) + "%");
				// D is likewise the remainder after A, B and C.
				h.image4Up.setText("D\n" + ((partcount - a - c - b) * 100) / partcount
						+ "%");
			} else {
				h.image1Up.setText("A");
				h.image2Up.setText("B");
				h.image3Up.setText("C");
				h.image4Up.setText("D");
			}
			h.image1Up.setTag(position);
			h.image2Up.setTag(position);
			h.image3Up.setTag(position);
			h.image4Up.setTag(position);
			h.image1Up.setOnClickListener(this);
			h.image2Up.setOnClickListener(this);
			h.image3Up.setOnClickListener(this);
			h.image4Up.setOnClickListener(this);
			break;
		}
	}

	// Does nothing without a signed-in user or when the chosen item already holds this user's
	// vote. A first vote records the item and adds one to both the voter count and the item's
	// count; a changed vote moves one from the old item's count to the new one, with the voter
	// count unchanged. Both redraw before the request is sent.
	void vote(Fashion fashion, int fashionIndex) {
		MoomeiApplication app = (MoomeiApplication) context
				.getApplicationContext();
		User user = app.getCustomer();
		if (user != null) {
			net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
			FashionVote vote = fashion.getFashionVote();
			FashionItem item = fashion.getFashionItems().get(fashionIndex);
			int itemId = fashion.getFashionItems().get(fashionIndex).getId();
			params.put("customerId", user.getId() + "");
			params.put("fashionId", fashion.getId() + "");
			params.put("fashionItemId",
					itemId + "");
			if (vote == null) {
				params.put("number", "1");
				vote = new FashionVote();
				vote.setFashionItemId(itemId);
				fashion.setFashionVote(vote);
				fashion.setParticipantsNum(fashion.getParticipantsNum() + 1);
				item.setSelNum(item.getSelNum() + 1);
				notifyDataSetChanged();
				HttpRequester
						.getInstance(context)
						.request("http://www.fashion.example/mobile/fashion/support",
								params, handler,
								false,
								69669);
			} else {
				int currVoteItemId = vote.getFashionItemId();
				if (currVoteItemId != item.getId()) {// 改主意了，另外一个中意
					params.put("number", "1");
					// Finds the previously voted item by id; if none matches, no count is lowered.
					for (int i = 0; i < fashion.getFashionItems().size(); i++) {
						FashionItem temp = fashion.getFashionItems().get(i);
						if (currVoteItemId == temp.getId()) {
							temp.setSelNum(temp.getSelNum() - 1);
							break;
						}
					}
					vote.setFashionItemId(item.getId());
					item.setSelNum(item.getSelNum() + 1);
					notifyDataSetChanged();
					HttpRequester
							.getInstance(context)
							.request("http://www.fashion.example/mobile/fashion/support",
									params, handler,
									false,
									69669);
				}
			}
		}
	}

	// Before voting every label is red; after voting the chosen label is gray and the rest are
	// red. Single-photo posts have no labels, so nothing is coloured.
	private void bindVoteColors(Fashion f, FashionHolder h) {
		List<FashionItem> items = f.getFashionItems();
		FashionVote fv = f.getFashionVote();
		if (fv == null) {
			if (items.size() == 1) {

			} else if (items.size() == 2) {
				h.image1Up.setTextColor(Color.RED);
				h.image2Up.setTextColor(Color.RED);
			} else if (items.size() == 3) {
				h.image1Up.setTextColor(Color.RED);
				h.image2Up.setTextColor(Color.RED);
				h.image3Up.setTextColor(Color.RED);
			} else if (items.size() == 4) {
				h.image1Up.setTextColor(Color.RED);
				h.image2Up.setTextColor(Color.RED);
				h.image3Up.setTextColor(Color.RED);
				h.image4Up.setTextColor(Color.RED);
			}
		} else {
			int size = items.size();
			// The voted item is found by comparing ids in order; the last label turns gray
			// whenever the id matches none of the earlier items.
			int itemId = fv.getFashionItemId();
			if (size == 2) {
				if (itemId == items.get(0).getId()) {
					h.image1Up.setTextColor(Color.GRAY);
					h.image2Up.setTextColor(Color.RED);
				} else {
					h.image2Up.setTextColor(Color.GRAY);
					h.image1Up.setTextColor(Color.RED);
				}
			} else if (size == 3) {
				if (itemId == items.get(0).getId()) {
					h.image1Up.setTextColor(Color.GRAY);
					h.image2Up.setTextColor(Color.RED);
					h.image3Up.setTextColor(Color.RED);
				} else if (itemId == items.get(1).getId()) {
					h.image2Up.setTextColor(Color.GRAY);
					h.image1Up.setTextColor(Color.RED);
					h.image3Up.setTextColor(Color.RED);
				} else {
					h.image3Up.setTextColor(Color.GRAY);
					h.image2Up.setTextColor(Color.RED);
					h.image1Up.setTextColor(Color.RED);
				}
			} else if (size == 4) {
				if (itemId == items.get(0).getId()) {
					h.image1Up.setTextColor(Color.GRAY);
					h.image2Up.setTextColor(Color.RED);
					h.image3Up.setTextColor(Color.RED);
					h.image4Up.setTextColor(Color.RED);
				} else if (itemId == items.get(1).getId()) {
					h.image2Up.setTextColor(Color.GRAY);
					h.image1Up.setTextColor(Color.RED);
					h.image3Up.setTextColor(Color.RED);
					h.image4Up.setTextColor(Color.RED);
				} else if (itemId == items.get(2).getId()) {
					h.image3Up.setTextColor(Color.GRAY);
					h.image2Up.setTextColor(Color.RED);
					h.image1Up.setTextColor(Color.RED);
					h.image4Up.setTextColor(Color.RED);
				} else {
					h.image4Up.setTextColor(Color.GRAY);
					h.image3Up.setTextColor(Color.RED);
					h.image2Up.setTextColor(Color.RED);
					h.image1Up.setTextColor(Color.RED);
				}
			}
		}
	}

	// Fills a circle row with its title, absolute date, summary and image, whose path always gets
	// the image host prefix.
	private void bindCircle(CircleHolder holder, FasionCircle f) {
		holder.title.setText(f.getTitle());
		holder.time.setText(DateUtil.formatDate(f
				.getCreateDate()));
		holder.description.setText(f.getSummary());
		com.study.li.moomei.http.ImageLoader
				.getInstance(context)
				.displayImage(holder.image, "http://www.fashion.example/img"
						+ f.getImagePath());
	}

	// View lookups for a post row; image and label fields beyond the layout's photo count stay
	// null, and chooseView is set only for one photo.
	private class FashionHolder {
		ImageView headIcon;// 头像
		TextView name;// "客户姓名"
		TextView time;// "发布时间"
		TextView content;// 内容
		TextView commentCount;// "评论数"
		TextView participate;// "参与数"

		ImageView image1;// 第一张图
		ImageView image2;
		ImageView image3;
		ImageView image4;

		ChooseView chooseView;

		TextView image1Up;// 第一张图上的文字
		TextView image2Up;
		TextView image3Up;
		TextView image4Up;
	}

	// View lookups for a circle row.
	private class CircleHolder {
		ImageView image;
		TextView title;
		TextView description;
		TextView time;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Minus one for the header view the fragment adds above the rows.
		SuperFasion f = items.get(position - 1);
		// Posts open FasionDetailActivity and everything else opens FasionCircleActivity, each
		// with the row's object under the extra fashion.
		if (f instanceof Fashion) {
			Intent intent = new Intent(context, FasionDetailActivity.class);
			intent.putExtra("fashion", f);
			context.startActivity(intent);
		} else {
			Intent intent = new Intent(context, FasionCircleActivity.class);
			intent.putExtra("fashion", f);
			context.startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the lettered labels get this listener, so the view is a TextView tagged with its
		// row position. The option comes from the label's letter: text A followed by 42% gives
		// index 0, and any label without A, B or C maps to 3.
		TextView tv = (TextView) v;
		int pos = (Integer) v.getTag();
		String str = tv.getText().toString();
		int index = 0;
		if (str.contains("A")) {
			index = 0;
		} else if (str.contains("B")) {
			index = 1;
		} else if (str.contains("C")) {
			index = 2;
		} else {
			index = 3;
		}
		vote((Fashion) items.get(pos), index);
	}
}
