/*
 * Builds and shows a dialog with three linked wheels for province, city and area, fed by lists
 * from AttributeManager. Each wheel lists the children of the item selected on the wheel before
 * it: queryChildren fetches them and bindWheel installs them, resetting that wheel to its first
 * item. Change listeners refresh the next wheel at once. While a scroll has set the shared
 * changing flag, they skip the refresh and the scroll listeners do it on finish. Confirm passes
 * the selected area to the CityCallback.
 */
package com.study.li.moomei.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.study.li.moomei.R;
import com.study.li.moomei.manager.AttributeManager;
import com.study.li.moomei.model.Area;
import com.study.li.moomei.view.CustomDialog;

import java.util.ArrayList;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * 地区选择器
 */
public class CityPicker {
	/**
	 * True from a wheel's scroll start to its finish; the scroll listeners of both wheels set and
	 * clear this one flag.
	 */
	boolean changing = false;
	CityCallback callback;
	private Activity activity;
	WheelView provinceWheel = null;
	WheelView cityWheel = null;
	WheelView areaWheel = null;
	ArrayList<Area> provinces;
	/**
	 * Each assignment to cities or areas is followed by bindWheel with the same list, so listeners
	 * can index these lists by wheel position.
	 */
	ArrayList<Area> cities;
	ArrayList<Area> areas;
	private Thread loadThread = new Thread(new CityLoader(this));

	CustomDialog dialog;
	private View contentView;

	public CityPicker(Activity activity) {
		this.activity = activity;

	}

	public void setCallback(CityCallback callback) {
		this.callback = callback;
	}

	public void show() {
		// Loads synchronously; an empty list makes the first notify below fail on get(0).
		loadProvinces();
		contentView = activity.getLayoutInflater().inflate(
				R.layout.cities_layout, null);
		// Needs contentView, so it must follow the inflate.
		bindButtons();
		dialog = new CustomDialog(activity, contentView);
		provinceWheel = (WheelView) contentView.findViewById(R.id.province);
		cityWheel = (WheelView) contentView.findViewById(R.id.city);
		areaWheel = (WheelView) contentView.findViewById(R.id.area);
		provinceWheel.setVisibleItems(5);

		provinceWheel.setViewAdapter(new CityAdapter(activity,
				this.provinces));
		provinceWheel.addChangingListener(new ProvinceChangedListener(this));
		provinceWheel.addScrollingListener(new ProvinceScrollListener(this));

		provinceWheel.setCurrentItem(0);
		cityWheel.setVisibleItems(5);
		cityWheel.addChangingListener(new CityChangedListener(this));
		cityWheel.addScrollingListener(new CityScrollListener(this));
		// These manual notifies fill the chain: province 0 loads the cities, then city 0 loads the
		// areas. The city notify must come second because its listener reads cities. changing is
		// still false here, so both listeners run.
		provinceWheel.notifyChangingListeners(-1, 0);
		cityWheel.notifyChangingListeners(-1, 0);

		dialog.show();

	}
	

	final void loadProvinces() {
		this.provinces = AttributeManager.getInstance().getProvinces();
	}

	ArrayList<Area> queryChildren(String pid) {

		return AttributeManager.getInstance().getChildAreas(pid);
	}

	/**
	 * Resetting to item 0 keeps the position inside the new list, which may be shorter than the
	 * previous one.
	 */
	final void bindWheel(WheelView wheel, ArrayList<Area> items) {
		wheel.setViewAdapter(new CityAdapter(activity, items));
		wheel.setCurrentItem(0);
	}

	private void bindButtons() {
		ImageView btnCancel = (ImageView) this.contentView
				.findViewById(R.id.cancle);
		btnCancel.setOnClickListener(new CancelClickListener(this));

		ImageView btnOk = (ImageView) this.contentView.findViewById(R.id.yes);
		btnOk.setOnClickListener(new ConfirmClickListener(this));

	}

	public class CityAdapter extends AbstractWheelTextAdapter {

		private ArrayList<Area> items;

		protected CityAdapter(Context context, ArrayList<Area> items) {
			super(context);
			this.items = items;
			// Text size 15 applies to every wheel, because each one is built through this adapter.
			this.setTextSize(15);

		}

		@Override
		public int getItemsCount() {
			return items.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return items.get(index).getName();
		}

	}

	public interface CityCallback {
		void onAreaSelected(Area item);
	}

}
