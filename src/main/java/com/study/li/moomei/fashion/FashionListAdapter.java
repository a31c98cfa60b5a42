/*
 * Feeds a list view with a mix of circle entries and vote posts, each post showing one to four
 * photos. getView picks a layout through getItemViewType, sizes the photo views from the screen
 * width read once in the constructor, then fills the header, photos, vote labels and label colours
 * in that order. A tap on a vote label goes through onClick to voteItem, which edits the post's
 * counts and vote in place, redraws the list and sends the vote through HttpRequester with the
 * shared handler. onItemClick opens a detail screen for the tapped row. The items list is held by
 * reference and replaced through setItems.
 */
package com.study.li.moomei.fashion;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.study.li.moomei.ReMainActivity;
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
public class FashionListAdapter extends BaseAdapter implements OnClickListener,
		OnItemClickListener {

	// Mixed rows of FasionCircle entries and Fashion posts; any element that is not a FasionCircle
	// is cast to Fashion.
	private ArrayList<SuperFasion> items;
	private LayoutInflater inflater;
	private Activity activity;
	// Vertical activity margin in pixels, taken off the screen width when photo heights are worked
	// out.
	private float padding;

	// A Fashion's view type is its photo count minus one, so TYPE_ITEM1 to TYPE_ITEM4 stand for
	// one to four photos.
	private final int TYPE_CIRCLE = -1;
	private final int TYPE_ITEM1 = 0;
	private final int TYPE_ITEM2 = 1;
	private final int TYPE_ITEM3 = 2;
	private final int TYPE_ITEM4 = 3;
	// Display size in pixels; only x is used, as the basis for photo heights.
	private Point screenSize;
	// Passed to every vote request that voteItem sends.
	private Handler handler;
	DisplayImageOptions imageOptions = ImageOptions.getOptions();

	public FashionListAdapter(LayoutInflater inflater, Activity activity,
			ArrayList<SuperFasion> items) {
		this.handler = new FashionListHandler(this);
		this.inflater = inflater;
		this.activity = activity;
		this.items = items;
		screenSize = new Point();
		WindowManager wm = (WindowManager) this.activity
				.getSystemService(Context.WINDOW_SERVICE);
		// Fills screenSize, which getView reads when it sizes photos for a newly inflated row.
		wm.getDefaultDisplay().getSize(screenSize);
		padding = this.activity.getResources()
				.getDimension(R.dimen.activity_vertical_margin);
	}

	// Replaces the backing list and redraws; passing null makes getCount return 0.
	public void setItems(ArrayList<SuperFasion> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public int getViewTypeCount() {
		return 5;
	}

	@Override
	public int getItemViewType(int position) {
		// -2 is kept only for a Fashion whose photo list is null.
		int type = -2;
		Object c = items.get(position);
		if (c instanceof FasionCircle) {
			type = TYPE_CIRCLE;
		} else {
			List<FashionItem> item = ((Fashion) c).getFashionItems();
			if (item != null) {
				// Photo count minus one, e.g. three photos give 2, which is TYPE_ITEM3.
				type = item.size() - 1;
			}
		}
		return type;
	}

	@Override
	public Object getItem(int position) {
		// Returns null; the adapter's own methods read items directly by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final int type = getItemViewType(position);
		ViewHolder holder = null;
		CircleViewHolder circleholder = null;
		View view = convertView;
		// Views are inflated and looked up only for a new row; a recycled row reuses the
		// ViewHolder kept in its tag, since rows of one type share one layout.
		if (convertView == null) {
			switch (type) {
			case TYPE_CIRCLE:
				circleholder = new CircleViewHolder();
				view = inflater.inflate(R.layout.fasion_circle, null);
				circleholder.title = (TextView) view.findViewById(R.id.title);
				circleholder.time = (TextView) view.findViewById(R.id.time);
				circleholder.image = (ImageView) view.findViewById(R.id.image);
				circleholder.description = (TextView) view
						.findViewById(R.id.description);
				break;
			case TYPE_ITEM1:
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.fasion_item1, null);
				findItemViews(holder, view);
				holder.image1 = (ImageView) view.findViewById(R.id.image1);
				ViewGroup.LayoutParams lp = holder.image1.getLayoutParams();
				// One photo is square to the content width: with a 1080 px screen and 32 px
				// padding the height is 1080 - 64 = 1016.
				lp.height = (int) (screenSize.x - padding * 2);
				break;
			case TYPE_ITEM2:
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.fasion_item2, null);
				findItemViews(holder, view);
				holder.image1 = (ImageView) view.findViewById(R.id.image1);
				holder.image2 = (ImageView) view.findViewById(R.id.image2);
				ViewGroup.LayoutParams lp1 = holder.image1.getLayoutParams();
				ViewGroup.LayoutParams lp2 = holder.image2.getLayoutParams();
				// Both photos get the full content width as their height, as in the single-photo
				// case.
				lp1.height = lp2.height = (int) (screenSize.x - padding * 2);
				holder.image1Up = (TextView) view.findViewById(R.id.image1_up);
				holder.image2Up = (TextView) view.findViewById(R.id.image2_up);
				break;
			case TYPE_ITEM3:
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.fasion_item3, null);
				findItemViews(holder, view);
				holder.image1 = (ImageView) view.findViewById(R.id.image1);
				holder.image2 = (ImageView) view.findViewById(R.id.image2);
				holder.image3 = (ImageView) view.findViewById(R.id.image3);
				LinearLayout itemlines = (LinearLayout) view
						.findViewById(R.id.itemsline);
				ViewGroup.LayoutParams lp11 = holder.image1.getLayoutParams();
				// The row of three and its first photo take the width minus one padding, e.g. 1080
				// - 32 = 1048.
				itemlines.getLayoutParams().height = lp11.height = (int) (screenSize.x - padding);
				holder.image1Up = (TextView) view.findViewById(R.id.image1_up);
				holder.image2Up = (TextView) view.findViewById(R.id.image2_up);
				holder.image3Up = (TextView) view.findViewById(R.id.image3_up);
				break;
			case TYPE_ITEM4:
				holder = new ViewHolder();
				view = inflater.inflate(R.layout.fasion_item4, null);
				findItemViews(holder, view);
				holder.image1 = (ImageView) view.findViewById(R.id.image1);
				holder.image2 = (ImageView) view.findViewById(R.id.image2);
				holder.image3 = (ImageView) view.findViewById(R.id.image3);
				holder.image4 = (ImageView) view.findViewById(R.id.image4);
				// Four photos sit in a two by two grid: three paddings are removed and the rest
				// halved, e.g. (1080 - 96) / 2 = 492.
				int height = (int) (screenSize.x - padding * 3) / 2;
				holder.image1.getLayoutParams().height = height;
				holder.image2.getLayoutParams().height = height;
				holder.image3.getLayoutParams().height = height;
				holder.image4.getLayoutParams().height = height;
				holder.image1Up = (TextView) view.findViewById(R.id.image1_up);
				holder.image2Up = (TextView) view.findViewById(R.id.image2_up);
				holder.image3Up = (TextView) view.findViewById(R.id.image3_up);
				holder.image4Up = (TextView) view.findViewById(R.id.image4_up);
				break;
			default:
				break;
			}
			// The holder is stored on the row so a recycled convertView can skip the lookups
			// above.
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		// Binding runs on every call, fresh or recycled, so each bind method has to set every view
		// it touches or old values from another row stay visible.
		if (type == TYPE_CIRCLE) {
			bindCircle(circleholder, (FasionCircle) items.get(position));
		} else {
			Fashion fashion = (Fashion) items.get(position);
			bindHeader(fashion, holder);
			bindPhotos(fashion, holder);
			bindVote(fashion, holder, position);
			// Runs after bindVote so the colours apply to the labels just written; both read the
			// vote stored on the Fashion.
			colorVoteItems(fashion, holder);

		}
		return view;
	}

	// Head icon paths that do not start with http are taken as relative and prefixed with the
	// image host; this uses the app's own loader rather than Universal Image Loader. Name and icon
	// are set only when the post has a customer.
	private void bindHeader(Fashion fashion, ViewHolder holder) {
		User c = fashion.getCustomer();
		if (c != null) {
			String headIcon = c.getHeadIcon();
			if (!TextUtils.isEmpty(headIcon)) {
				if (!headIcon.startsWith("http")) {
					com.study.li.moomei.http.ImageLoader.getInstance(activity).displayImage(holder.headIcon,
							"http://www.photo-vote.example/img" + headIcon);
				} else {
					com.study.li.moomei.http.ImageLoader.getInstance(activity).displayImage(holder.headIcon, headIcon);
				}
			}
			holder.name.setText(c.getUserName());
		}
		holder.time.setText(DateUtil.formatRelativeTime(fashion.getCreateDate()));
		holder.content.setText(fashion.getQuestionExplain());
		// The commentcount string resource is a format that takes the comment number.
		holder.commentCount.setText(activity.getString(R.string.commentcount, fashion.getCommentNum()));
	}

	// Photo paths are always prefixed with the image host, and each photo goes to the ImageView at
	// the same position, loaded through Universal Image Loader with the shared options. A photo
	// list outside one to four entries loads nothing.
	private void bindPhotos(Fashion fashion, ViewHolder holder) {
		List<FashionItem> items = fashion.getFashionItems();
		int size = items.size();
		if (size == 1) {
			ImageLoader.getInstance().displayImage(
					"http://www.photo-vote.example/img"
							+ items.get(0).getPhotoPath(), holder.image1,imageOptions);
		} else if (size == 2) {
			ImageLoader.getInstance().displayImage(
					"http://www.photo-vote.example/img"
							+ items.get(0).getPhotoPath(), holder.image1,imageOptions);
			ImageLoader.getInstance().displayImage(
					"http://www.photo-vote.example/img"
							+ items.get(1).getPhotoPath(), holder.image2,imageOptions);
		} else if (size == 3) {
			ImageLoader.getInstance().displayImage(
					"http://www.photo-vote.example/img"
							+ items.get(0).getPhotoPath(), holder.image1,imageOptions);
			ImageLoader.getInstance().displayImage(
					"http://www.photo-vote.example/img"
							+ items.get(1).getPhotoPath(), holder.image2,imageOptions);
			ImageLoader.getInstance().displayImage(
					"http://www.photo-vote.example/img"
							+ items.get(2).getPhotoPath(), holder.image3,imageOptions);
		} else if (size == 4) {
			ImageLoader.getInstance().displayImage(
					"http://www.photo-vote.example/img"
							+ items.get(0).getPhotoPath(), holder.image1,imageOptions);
			ImageLoader.getInstance().displayImage(
					"http://www.photo-vote.example/img"
							+ items.get(1).getPhotoPath(), holder.image2,imageOptions);
			ImageLoader.getInstance().displayImage(
					"http://www.photo-vote.example/img"
							+ items.get(2).getPhotoPath(), holder.image3,imageOptions);
			ImageLoader.getInstance().displayImage(
					"http://www.photo-vote.example/img"
							+ items.get(3).getPhotoPath(), holder.image4,imageOptions);
		}
	}

	// Finds the header and vote views that all four post layouts share; the photo and label views
	// differ per layout, so the caller looks them up.
	private void findItemViews(ViewHolder holder, View view) {
		holder.headIcon = (ImageView) view.findViewById(R.id.headicon);
		holder.name = (TextView) view.findViewById(R.id.name);
		holder.time = (TextView) view.findViewById(R.id.time);
		holder.content = (TextView) view.findViewById(R.id.content);
		holder.commentCount = (TextView) view.findViewById(R.id.commentcount);
		holder.participate = (TextView) view.findViewById(R.id.participate);
		holder.chooseView = (ChooseView) view.findViewById(R.id.chooseview);
	}

	// Sets the participant count and, for two to four photos, the percentage labels and their
	// click wiring. A single photo gets no labels; its ChooseView gets a FashionListChooseListener
	// instead.
	private void bindVote(Fashion fashion, ViewHolder holder, int position) {
		FashionVote fashionVote = fashion.getFashionVote();
		List<FashionItem> fashionItems = fashion.getFashionItems();
		int num = fashion.getParticipantsNum();
		// The suffix reads "people have voted".
		String participate = num + "人已投票";
		holder.participate.setText(participate);
		switch (getItemViewType(position)) {
		case TYPE_ITEM1:
			holder.chooseView.setChooseClick(new FashionListChooseListener(this,
					fashion));
			break;
		case TYPE_ITEM2:
			// Percentages appear only once the current user has a vote on this post; before that
			// only the letters show. Integer division truncates, e.g. 3 of 7 votes gives 42, and B
			// takes the rest, 58, so the two add to 100.
			if (fashionVote != null) {
				int item1 = fashionItems.get(0).getSelNum();
				holder.image1Up.setText("A\n" + item1 * 100 / num + "%");
				holder.image2Up.setText("B\n" + (100 - item1 * 100 / num)
						+ "%");
			} else {
				holder.image1Up.setText("A");
				holder.image2Up.setText("B");
			}
			// The position tag lets onClick find the post, and the letter at the start of the
			// label text gives the photo index.
			holder.image1Up.setTag(position);
			holder.image2Up.setTag(position);
			holder.image1Up.setOnClickListener(this);
			holder.image2Up.setOnClickListener(this);
			break;
		case TYPE_ITEM3:
			// Example: 10 votes with 3 on A and 3 on B give 30 and 30, and C = 4 * 100 / 10 = 40.
			if (fashionVote != null) {
				int image1 = fashionItems.get(0).getSelNum();
				int image2 = fashionItems.get(1).getSelNum();
				holder.image1Up.setText("A\n" + image1 * 100 / num + "%");
				holder.image2Up.setText("B\n" + image2 * 100 / num + "%");
				// the last option gets the votes left over from the others
				holder.image3Up.setText("C\n" + (num - image1 - image2)
						* 100 / num + "%");
			} else {
				holder.image1Up.setText("A");
				holder.image2Up.setText("B");
				holder.image3Up.setText("C");
			}
			holder.image1Up.setTag(position);
			holder.image2Up.setTag(position);
			holder.image3Up.setTag(position);
			holder.image1Up.setOnClickListener(this);
			holder.image2Up.setOnClickListener(this);
			holder.image3Up.setOnClickListener(this);
			break;
		case TYPE_ITEM4:
			if (fashionVote != null) {
				int image1 = fashionItems.get(0).getSelNum();
				int image2 = fashionItems.get(1).getSelNum();
				int image3 = fashionItems.get(2).getSelNum();
				holder.image1Up.setText("A\n" + image1 * 100 / num + "%");
				holder.image2Up.setText("B\n" + image2 * 100 / num + "%");
				holder.image3Up.setText("C\n" + image3 * 100 / num + "%");
				// D gets the votes not on A, B or C, as C does in the three-photo case.
				holder.image4Up.setText("D\n" + (num - image1 - image3 - image2)
						* 100 / num + "%");
			} else {
				holder.image1Up.setText("A");
				holder.image2Up.setText("B");
				holder.image3Up.setText("C");
				holder.image4Up.setText("D");
			}
			holder.image1Up.setTag(position);
			holder.image2Up.setTag(position);
			holder.image3Up.setTag(position);
			holder.image4Up.setTag(position);
			holder.image1Up.setOnClickListener(this);
			holder.image2Up.setOnClickListener(this);
			holder.image3Up.setOnClickListener(this);
			holder.image4Up.setOnClickListener(this);
			break;
		default:
			break;
		}
	}

	// Updates the local counts and sends the vote; voting again for another item moves the vote.
	void voteItem(Fashion fashion, int index) {
		MoomeiApplication application = (MoomeiApplication) activity
				.getApplicationContext();
		// Without a logged-in customer nothing happens; unlike onItemClick, no hint is shown.
		if (application.getCustomer() != null) {
			net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
			FashionVote vote = fashion.getFashionVote();
			FashionItem item = fashion.getFashionItems().get(index);
			int fashionItemId = fashion.getFashionItems().get(index).getId();
			params.put("customerId", "" + application.getCustomer().getId());
			params.put("fashionId", "" + fashion.getId());
			params.put("fashionItemId", "" + fashionItemId);
			// First vote: a local FashionVote is made so later taps count as changes, and both the
			// participant count and the item's count go up by one before the request is sent, so
			// the redraw shows percentages at once.
			if (vote == null) {
				params.put("number", "1");
				FashionVote v = new FashionVote();
				v.setFashionItemId(fashionItemId);
				fashion.setFashionVote(v);
				fashion.setParticipantsNum(fashion.getParticipantsNum() + 1);
				item.setSelNum(item.getSelNum() + 1);
				notifyDataSetChanged();
				HttpRequester
						.getInstance(activity)
						.request("http://www.photo-vote.example/mobile/fashion/support", params,
								handler, false, 69669);
			} else {
				// Changing the vote: the item chosen before loses one count and the new one gains
				// one, so the participant total stays the same. Tapping the item already chosen
				// returns before any request is sent.
				int originalSelId = vote.getFashionItemId();
				if (originalSelId != item.getId()) {
					params.put("number", "1");
					for (int i = 0; i < fashion.getFashionItems().size(); i++) {
						FashionItem oItem = fashion.getFashionItems().get(i);
						if (originalSelId == oItem.getId()) {
							oItem.setSelNum(oItem.getSelNum() - 1);
							break;
						}
					}
					vote.setFashionItemId(item.getId());
					item.setSelNum(item.getSelNum() + 1);
					notifyDataSetChanged();
				} else {
					return;
				}
				HttpRequester
						.getInstance(activity)
						.request("http://www.photo-vote.example/mobile/fashion/support", params,
								handler, false, 69669);
			}
		}

	}

	// The chosen label turns gray and the others red, and with no vote every label is red. A
	// single photo has no labels and is left alone. If the vote matches none of the earlier items,
	// the last label is the one grayed.
	private void colorVoteItems(Fashion fashion, ViewHolder holder) {
		List<FashionItem> items = fashion.getFashionItems();
		FashionVote vote = fashion.getFashionVote();
		if (vote == null) {
			if (items.size() == 1) {
			} else if (items.size() == 2) {
				holder.image1Up.setTextColor(Color.RED);
				holder.image2Up.setTextColor(Color.RED);
			} else if (items.size() == 3) {
				holder.image1Up.setTextColor(Color.RED);
				holder.image2Up.setTextColor(Color.RED);
				holder.image3Up.setTextColor(Color.RED);
			} else if (items.size() == 4) {
				holder.image1Up.setTextColor(Color.RED);
				holder.image2Up.setTextColor(Color.RED);
				holder.image3Up.setTextColor(Color.RED);
				holder.image4Up.setTextColor(Color.RED);
			}
		} else {
			int size = items.size();
			int voteId = vote.getFashionItemId();
			if (size == 2) {
				if (voteId == items.get(0).getId()) {
					holder.image1Up.setTextColor(Color.GRAY);
					holder.image2Up.setTextColor(Color.RED);
				} else {
					holder.image2Up.setTextColor(Color.GRAY);
					holder.image1Up.setTextColor(Color.RED);
				}
			} else if (size == 3) {
				if (voteId == items.get(0).getId()) {
					holder.image1Up.setTextColor(Color.GRAY);
					holder.image2Up.setTextColor(Color.RED);
					holder.image3Up.setTextColor(Color.RED);
				} else if (voteId == items.get(1).getId()) {
					holder.image1Up.setTextColor(Color.RED);
					holder.image2Up.setTextColor(Color.GRAY);
					holder.image3Up.setTextColor(Color.RED);
				} else {
					holder.image1Up.setTextColor(Color.RED);
					holder.image2Up.setTextColor(Color.RED);
					holder.image3Up.setTextColor(Color.GRAY);
				}
			} else if (size == 4) {
				if (voteId == items.get(0).getId()) {
					holder.image1Up.setTextColor(Color.GRAY);
					holder.image2Up.setTextColor(Color.RED);
					holder.image3Up.setTextColor(Color.RED);
					holder.image4Up.setTextColor(Color.RED);
				} else if (voteId == items.get(1).getId()) {
					holder.image1Up.setTextColor(Color.RED);
					holder.image2Up.setTextColor(Color.GRAY);
					holder.image3Up.setTextColor(Color.RED);
					holder.image4Up.setTextColor(Color.RED);
				} else if (voteId == items.get(2).getId()) {
					holder.image1Up.setTextColor(Color.RED);
					holder.image2Up.setTextColor(Color.RED);
					holder.image3Up.setTextColor(Color.GRAY);
					holder.image4Up.setTextColor(Color.RED);
				} else {
					holder.image1Up.setTextColor(Color.RED);
					holder.image2Up.setTextColor(Color.RED);
					holder.image3Up.setTextColor(Color.RED);
					holder.image4Up.setTextColor(Color.GRAY);
				}
			}
		}

	}

	// Circle entries show the creation date as a formatted date, where posts show relative time;
	// the image path is taken as relative to the image host.
	private void bindCircle(CircleViewHolder holder, FasionCircle circle) {
		holder.title.setText(circle.getTitle());
		holder.time.setText(DateUtil.formatDate(circle.getCreateDate()));
		holder.description.setText(circle.getSummary());
		com.study.li.moomei.http.ImageLoader.getInstance(activity).displayImage(holder.image,
				"http://www.photo-vote.example/img" + circle.getImagePath());
	}

	// Holds the views of one post row; image2 to image4 and their labels stay null in layouts with
	// fewer photos.
	private class ViewHolder {
		TextView name;
		TextView time;
		TextView content;
		ImageView headIcon;
		TextView commentCount;
		TextView participate;

		ImageView image1;
		ImageView image2;
		ImageView image3;
		ImageView image4;

		ChooseView chooseView;
		TextView image1Up;
		TextView image2Up;
		TextView image3Up;
		TextView image4Up;
	}

	// Holds the views of one circle row.
	private class CircleViewHolder {
		TextView title;
		TextView description;
		TextView time;
		ImageView image;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A user who is not logged in gets a hint from the host activity, which must then be a
		// ReMainActivity. Otherwise the row's object goes as the "fashion" extra to the detail
		// screen that matches its type.
		if (((MoomeiApplication) activity.getApplication()).getCustomer() == null) {
			((ReMainActivity) activity).showHint();
		} else {
			if (items.get(position) instanceof Fashion) {
				Intent intent = new Intent(activity, FasionDetailActivity.class);
				intent.putExtra("fashion", items.get(position));
				activity.startActivity(intent);
			} else {
				Intent i = new Intent(activity, FasionCircleActivity.class);
				i.putExtra("fashion", items.get(position));
				activity.startActivity(i);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// In this adapter only the vote labels register this listener, so v is a TextView tagged
		// with its row position. The label text starts with its letter, e.g. "B\n58%" gives index
		// 1; A, B and C are checked in order and anything else counts as D, index 3.
		TextView tv = (TextView) v;
		int position = (Integer) v.getTag();
		String text = tv.getText().toString();
		int index;
		if (text.contains("A")) {
			index = 0;
		} else if (text.contains("B")) {
			index = 1;
		} else if (text.contains("C")) {
			index = 2;
		} else {
			index = 3;
		}
		voteItem((Fashion) items.get(position), index);
	}

}
