/*
 * Shows a header with the signed-in user's avatar and name above a list of fashion posts fetched
 * page by page from the server. onCreateView builds the nav bar and list, then fills the header
 * and requests page 1. onMessage parses each reply's data.rows JSON with Gson into the fashions
 * list, which the adapter holds by reference: a first-page reply replaces the list and a next-page
 * reply appends to it. The settings button and activity results either reload page 1 or close the
 * host activity.
 */
package com.study.li.moomei.fashion;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.gson.Gson;
import com.study.li.moomei.BaseFragment;
import com.study.li.moomei.R;
import com.study.li.moomei.http.HttpRequester;
import com.study.li.moomei.model.Fashion;
import com.study.li.moomei.model.SuperFasion;
import com.study.li.moomei.model.User;
import com.study.li.moomei.util.ToastUtil;
import com.study.li.moomei.view.CircleImageView;
import com.study.li.moomei.view.NavBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FashionListFragment extends BaseFragment {
	private ListView listView;
	private LayoutInflater inflater;
	private MyFashionListAdapter adapter;

	/**
	 * Same list instance the adapter is built with and later given through setItems, so changes
	 * here show once the adapter is notified.
	 */
	private ArrayList<SuperFasion> fashions = new ArrayList<SuperFasion>();
	private NavBar navBar;
	private CircleImageView headIcon;
	private TextView userName;
	/**
	 * Last page merged into fashions; reset to 1 on a first-page reply and raised by one only when
	 * a next-page reply brings at least one row.
	 */
	private int page = 1;

	@Override
	public void onMessage(Message msg) {
		super.onMessage(msg);
		switch (msg.what) {
		// Same code loadFashions is given for a first-page load; a successful reply replaces the
		// whole list, and a null parse result leaves it empty.
		case 69665:
			JSONObject firstPage = (JSONObject) msg.obj;
			if (firstPage.optInt("res") == 1) {
				List<Fashion> items = parseFashions(firstPage);
				fashions.clear();
				if (items != null) {
					fashions.addAll(items);
				}
				page = 1;
				adapter.setItems(fashions);
			} else {
				ToastUtil.showToastRes(getActivity(), R.string.sendf1ail);
			}
			break;
		// Next-page code: rows are appended, and an empty or missing rows value changes neither
		// the list nor page.
		case 69666:
			JSONObject nextPage = (JSONObject) msg.obj;
			if (nextPage.optInt("res") == 1) {
				List<Fashion> items = parseFashions(nextPage);
				if (items != null && items.size() > 0) {
					fashions.addAll(items);
					page++;
					adapter.notifyDataSetChanged();
				}
			} else {
				ToastUtil.showToastRes(getActivity(), R.string.sendf1ail);
			}
			break;
		}
	}

	/**
	 * Reads data.rows as a JSON string and returns null when it is empty, so callers must check
	 * for null.
	 */
	private List<Fashion> parseFashions(JSONObject response) {
		Gson gson = new Gson();
		String data = response.optJSONObject("data").optString("rows");
		List<Fashion> items = null;
		if (!TextUtils.isEmpty(data)) {
			FashionTypeToken typeToken = new FashionTypeToken(this);
			items = gson.fromJson(data, typeToken.getType());
		}
		return items;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mefragment1, null);
		// Stored before initListView, which hands this inflater to the adapter.
		this.inflater = inflater;
		initNavBar(view);
		initListView(view);

		// Must run after initListView, since it writes into the header's icon and name views.
		loadUserInfo();
		loadFashions(1, 69665);
		return view;
	}

	public void loadFashions(int page, int action) {
		net.tsz.afinal.http.AjaxParams params = new net.tsz.afinal.http.AjaxParams();
		// customerId is sent only when someone is signed in; the page size is fixed at 20 rows.
		if (application.getCustomer() != null) {
			params.put("customerId", application.getCustomer().getId() + "");
		}
		params.put("page", page + "");
		params.put("rows", "20");
		HttpRequester.getInstance(getActivity()).request("http://www.fashion.example/mobile/fashion/list",
				params, getHandler(), false, action);
	}

	private void loadUserInfo() {
		User user = application.getCustomer();
		if (user == null) {
			return;
		}
		String icon = user.getHeadIcon();
		// Empty or absolute icon paths go through unchanged; relative ones get the image host
		// prefix.
		ImageLoader.getInstance().displayImage(TextUtils.isEmpty(icon) || icon.startsWith("http") ? icon
				: "http://www.fashion.example/img" + icon, headIcon);
		userName.setText(user.getUserName());
	}

	private void initListView(View view) {
		listView = (ListView) view.findViewById(R.id.listview);
		listView.setHeaderDividersEnabled(false);
		View headerView = getActivity().getLayoutInflater().inflate(
				R.layout.headerview, null);
		headIcon = (CircleImageView) headerView.findViewById(R.id.headicon1);
		userName = (TextView) headerView.findViewById(R.id.username);
		// The header is not selectable, and it shifts adapter positions by one, which the
		// adapter's onItemClick undoes.
		listView.addHeaderView(headerView, null, false);
		adapter = new MyFashionListAdapter(inflater, getActivity(), fashions);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
	}

	private void initNavBar(View view) {
		navBar = (NavBar) view.findViewById(R.id.navbar);
		navBar.hideLeftButton();
		navBar.setRightImage(R.mipmap.set_up);
		navBar.settTitleName(R.string.me);

		navBar.setRightClick(new SettingClickListener(this));
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 9091 reloads page 1; 69665 is the code SettingClickListener starts settings with, and an
		// OK result there closes the host activity.
		if (requestCode == 9091
				&& resultCode == Activity.RESULT_OK) {// 刷新列表
			loadFashions(1, 69665);
		} else if (requestCode == 69665
				&& resultCode == Activity.RESULT_OK) {
			getActivity().finish();
		}
	}
}
