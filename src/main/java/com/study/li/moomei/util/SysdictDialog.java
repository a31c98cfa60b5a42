/*
 * Shows a list dialog of Sysdict entries of one type and reports the tapped entry. The constructor
 * fetches the entries from AttributeManager once, and each show() inflates a new list view and
 * dialog over that same list. SysdictItemClickListener passes the entry to the SysdictCallback and
 * closes the dialog.
 */
package com.study.li.moomei.util;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.study.li.moomei.R;
import com.study.li.moomei.manager.AttributeManager;
import com.study.li.moomei.model.Sysdict;
import com.study.li.moomei.view.CustomDialog;

import java.util.ArrayList;

public class SysdictDialog {
	private Activity activity;
	SysdictCallback callback;
	private ListView listView;
	/**
	 * Shared with the adapter, so a list position indexes both the rows and this list.
	 */
	ArrayList<Sysdict> sysdicts;
	CustomDialog dialog;
	/**
	 * Passed to AttributeManager.getSysdicts to choose which entries are listed.
	 */
	private int type;

	public SysdictDialog(int type, Activity activity, SysdictCallback callback) {

		this.type = type;
		this.activity = activity;
		this.callback = callback;
		loadSysdicts();
	}

	private void loadSysdicts() {
		sysdicts = AttributeManager.getInstance().getSysdicts(this.type);
	}

	


	private View createContentView() {
		View v = this.activity.getLayoutInflater().inflate(R.layout.dialog_sysdict,
				null);

		listView = (ListView) v.findViewById(R.id.listview);

		SysdictItemAdapter adapter = new SysdictItemAdapter(activity,
				R.layout.dialog_sysitem, sysdicts);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new SysdictItemClickListener(this));
		return v;
	}

	public void show() {
		// dialog is replaced on every show, so the click listener dismisses the most recent one.
		dialog = new CustomDialog(activity, createContentView());
		dialog.show();
	}

	public class SysdictItemAdapter extends ArrayAdapter<Sysdict> {
		private int layoutRes;

		public SysdictItemAdapter(Context context, int textViewResourceId,
				ArrayList<Sysdict> objects) {
			super(context, textViewResourceId, objects);
			layoutRes = textViewResourceId;

			
		
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Sysdict item = getItem(position);

			LayoutInflater vi = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflates a fresh row for each call and shows the entry's getItemValue in the value
			// TextView.
			convertView = vi.inflate(layoutRes, null);
			TextView valueText = (TextView) convertView.findViewById(R.id.value);
			valueText.setText(item.getItemValue());
		
			return convertView;

		}

	}

	public interface SysdictCallback {
		void onSysdictSelected(Sysdict item);
	}
}
