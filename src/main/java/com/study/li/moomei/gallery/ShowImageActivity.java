/*
 * Image picker over local storage. It recursively scans the public DCIM and Pictures folders for
 * jpg, jpeg and png files, shows them in a grid with checkboxes, and lets the user toggle up to
 * num of them. The confirm button returns the chosen absolute paths in selection order under the
 * chooseiamges extra with RESULT_OK. images and chosen are shared by the click handler and the
 * adapter, which redraws the checkboxes from chosen.
 */
package com.study.li.moomei.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.study.li.moomei.BaseActivity;
import com.study.li.moomei.R;
import com.study.li.moomei.util.ToastUtil;
import com.study.li.moomei.view.NavBar;

import java.io.File;
import java.util.ArrayList;

/**
 * 选择手机中的图片，最多num张，路径以chooseiamges返回
 */
public class ShowImageActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Absolute paths in scan order; grid positions index into this list.
	 */
	private final ArrayList<String> images = new ArrayList<String>();
	/**
	 * Paths the user has picked, in the order they were picked.
	 */
	private final ArrayList<String> chosen = new ArrayList<String>();
	private BaseAdapter adapter;
	private int num;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showimage);
		// The limit defaults to 1 when the caller passes no num extra.
		num = getIntent().getIntExtra("num", 1);
		NavBar navBar = (NavBar) findViewById(R.id.navbar);
		navBar.init();
		navBar.settTitleName(R.string.chooseimage);
		navBar.setRightImage(R.mipmap.yes);
		navBar.setRightClick(this);
		navBar.setLeftClick(new ShowImageCloseListener(this));
		// Both folders are scanned on the main thread before the grid is built, so the list is
		// complete when first shown.
		findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
		findImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
		adapter = new ImageAdapter();
		GridView grid = (GridView) findViewById(R.id.gridview);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(this);
	}

	// 图片文件夹中的图片，含子文件夹
	private void findImages(File dir) {
		// listFiles returns null for a missing or unreadable folder; that folder is then skipped.
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			// The name is lowercased first so the check also matches names like IMG.JPG.
			String name = file.getName().toLowerCase();
			if (file.isDirectory()) {
				findImages(file);
			} else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
				images.add(file.getAbsolutePath());
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String path = images.get(position);
		// Tapping a chosen image always unselects it, even at the limit. For example, with num 2
		// and A and B chosen, tapping C shows the limit toast; tapping A frees a slot so C can
		// then be chosen.
		if (chosen.contains(path)) {
			chosen.remove(path);
		} else if (chosen.size() < num) {
			chosen.add(path);
		} else {
			ToastUtil.showToast(this, getString(R.string.choosemost, num));
		}
		// Redraws every visible cell so the checkboxes match chosen.
		adapter.notifyDataSetChanged();
	}

	// 确定
	@Override
	public void onClick(View v) {
		Intent data = new Intent();
		// An empty list is returned if nothing was picked; the result is still RESULT_OK.
		data.putStringArrayListExtra("chooseiamges", chosen);
		setResult(RESULT_OK, data);
		finish();
	}

	private class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public Object getItem(int position) {
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.showimage_item, parent, false);
			}
			String path = images.get(position);
			// Wraps the path as a file URI so the loader reads the local file.
			ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(path),
					(ImageView) convertView.findViewById(R.id.image));
			((CheckBox) convertView.findViewById(R.id.check)).setChecked(chosen.contains(path));
			return convertView;
		}
	}
}
