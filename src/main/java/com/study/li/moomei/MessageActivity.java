/*
 * Lists push messages saved locally as comment notices, one text row each. The list is read from
 * MessageStore once, in onCreate, and the adapter reads that same list object. Close and clear-all
 * are handled by separate listener classes.
 */
package com.study.li.moomei;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.study.li.moomei.http.MessageStore;
import com.study.li.moomei.model.PushMessage;
import com.study.li.moomei.view.NavBar;

import java.util.List;

/**
 * 消息：推送来的评论提醒
 */
public class MessageActivity extends BaseActivity {
	List<PushMessage> messages;
	BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message);
		NavBar navBar = (NavBar) findViewById(R.id.navbar);
		navBar.init();
		navBar.settTitleName(R.string.message);
		navBar.hideRightButton();
		navBar.setLeftClick(new MessageBackListener(this));
		findViewById(R.id.close).setOnClickListener(new MessageCloseListener(this));
		findViewById(R.id.clearall).setOnClickListener(new MessageClearAllListener(this));
		// This is a fresh copy parsed from storage, so later writes to the store don't change it
		// until it is reloaded.
		messages = MessageStore.getInstance(app).getMessages();
		adapter = new MessageAdapter();
		((ListView) findViewById(R.id.listview)).setAdapter(adapter);
	}

	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public Object getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is already a simple_list_item_1 TextView, so it is cast and reused
			// instead of being inflated again.
			TextView text = (TextView) convertView;
			if (text == null) {
				text = (TextView) getLayoutInflater().inflate(android.R.layout.simple_list_item_1, parent, false);
			}
			// Only the sender name is taken from each message; the rest of the text is fixed.
			text.setText(messages.get(position).getName() + " 评论了你的时尚圈!");
			return text;
		}
	}
}
