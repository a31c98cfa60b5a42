/*
 * Shows a list dialog over a string array supplied by the caller and reports the tapped string
 * through StringCallback. Each show() builds a new view and dialog, and StringItemClickListener
 * looks up the string by position and closes the dialog.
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
import com.study.li.moomei.view.CustomDialog;

public class SysdictPicker {
	private Activity activity;
	StringCallback callback;
	private ListView listView;
	String[] items;
	CustomDialog dialog;

	public SysdictPicker(Activity activity, StringCallback callback,
			String[] items) {
		// The array is kept by reference; StringAdapter and the click listener both read it by
		// position.
		this.items = items;
		this.activity = activity;
		this.callback = callback;

	}


	private View createContentView() {
		View v = this.activity.getLayoutInflater().inflate(
				R.layout.dialog_sysdict, null);

		listView = (ListView) v.findViewById(R.id.listview);

		StringAdapter adapter = new StringAdapter(activity,
				R.layout.dialog_sysitem, this.items);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new StringItemClickListener(this));
		return v;
	}

	public void show() {
		dialog = new CustomDialog(activity, createContentView());
		dialog.show();
	}

	public class StringAdapter extends ArrayAdapter<String> {
		private int layoutRes;

		public StringAdapter(Context context, int textViewResourceId,
				String[] objects) {
			super(context, textViewResourceId, objects);
			layoutRes = textViewResourceId;

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater vi = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflates a fresh row for each call and places the string in the value TextView.
			convertView = vi.inflate(layoutRes, null);
			TextView valueText = (TextView) convertView.findViewById(R.id.value);
			// Reads the outer items array, which is the same array the adapter was built over, so
			// position matches.
			valueText.setText(items[position]);

			return convertView;

		}
	}

	public interface StringCallback {
		void onItemSelected(String item);
	}

}
