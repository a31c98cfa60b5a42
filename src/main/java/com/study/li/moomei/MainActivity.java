/*
 * Main shop screen that swaps fragments in one container as the bottom radio tabs change. Only the
 * product list exists at start; the cart, try-on and me fragments are created the first time their
 * tab is chosen and are then hidden and shown rather than recreated. One extra overlay fragment
 * can sit above the current tab; it is removed whenever the tab changes or a new overlay is shown.
 */
package com.study.li.moomei;

import android.app.Fragment;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.study.li.moomei.fashion.MeFragment;
import com.study.li.moomei.fashion.ProductListFragment;
import com.study.li.moomei.fashion.ShopCartFragment;
import com.study.li.moomei.fashion.TryFragment;

/**
 * 商城主界面：底部四个标签（商城、购物车、试戴、我的）
 */
public class MainActivity extends BaseActivity {
	public Fragment productFragment;
	private Fragment cartFragment, tryFragment, meFragment;
	// 当前标签页与其上的分类层
	private Fragment current, overlay;
	private RadioGroup tabs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The product list is the first current tab, so switchTab always has a fragment to hide.
		productFragment = new ProductListFragment();
		current = productFragment;
		getFragmentManager().beginTransaction().add(R.id.maincontainer, productFragment).commit();
		tabs = (RadioGroup) findViewById(R.id.maintabs);
		tabs.setOnCheckedChangeListener(new MainTabCheckListener(this));
	}

	/**
	 * If the radio isn't checked yet, this only checks it and returns, so the real switch happens
	 * once, when the change callback calls back in. Any open overlay is removed first. An id other
	 * than the three named tabs falls back to the product list. Choosing the tab already shown
	 * does nothing beyond closing the overlay.
	 */
	public void switchTab(int radioId) {
		if (tabs.getCheckedRadioButtonId() != radioId) {
			// 由选中变化回调再次进入
			tabs.check(radioId);
			return;
		}
		goBack();
		Fragment target = productFragment;
		switch (radioId) {
		case R.id.shopcar:
			if (cartFragment == null) {
				cartFragment = new ShopCartFragment();
			}
			target = cartFragment;
			break;
		case R.id.tryon:
			if (tryFragment == null) {
				tryFragment = new TryFragment();
			}
			target = tryFragment;
			break;
		case R.id.meshop:
			if (meFragment == null) {
				meFragment = new MeFragment();
			}
			target = meFragment;
			break;
		}
		if (target != current) {
			// A fragment already added is only shown again, which keeps its state; adding it a
			// second time would put a duplicate in the container.
			if (target.isAdded()) {
				getFragmentManager().beginTransaction().hide(current).show(target).commit();
			} else {
				getFragmentManager().beginTransaction().hide(current).add(R.id.maincontainer, target).commit();
			}
			current = target;
		}
	}

	public void selectTab(int radioId) {
		switchTab(radioId);
	}

	/**
	 * The level argument isn't read. Any earlier overlay is removed first, so at most one overlay
	 * exists at a time.
	 */
	public void showFragment(int level, Fragment fragment) {
		goBack();
		overlay = fragment;
		getFragmentManager().beginTransaction().hide(current).add(R.id.maincontainer, fragment).commit();
	}

	/**
	 * Removes the overlay and shows the tab hidden under it. Does nothing if no overlay is open.
	 */
	public void goBack() {
		if (overlay != null) {
			getFragmentManager().beginTransaction().remove(overlay).show(current).commit();
			overlay = null;
		}
	}
}
